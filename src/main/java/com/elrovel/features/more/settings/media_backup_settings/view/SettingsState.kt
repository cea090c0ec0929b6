package com.elrovel.features.more.settings.media_backup_settings.view

/** What the media backup screen shows: the switch states and the only-new-media hint. */
typealias SettingsState = ViewMediaBackupSettingsDTO

/**
 * The settings of the view model's design: upload, only-new (hint text), videos and cellular.
 * JVM order differs from the primary constructor, callers name the arguments.
 */
fun ViewMediaBackupSettingsDTO.copy(
    onlyNewMedia: Boolean = this.onlyNewMedia,
    newMediaText: String?,
): ViewMediaBackupSettingsDTO = copy(onlyNewMedia = onlyNewMedia, onlyNewMediaHint = newMediaText)
