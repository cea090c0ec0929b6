package view.media.dto

/**
 * One row of the media grid: a media file or a date separator.
 */
interface MediaListItem
