package com.elrovel.features.media.view

/**
 * What the media screen's backup status bar shows: whether it is visible, the progress (null keeps
 * the bar hidden), the status text and the text shown when there is none.
 */
data class MediaViewEvent(
    val visible: Boolean,
    val progress: Int?,
    val text: String?,
    val defaultText: String,
)
