package com.elrovel.features.more.settings.media_backup_settings.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the whole DTO can be stored in and restored from SavedStateHandle.
 */
@Parcelize
data class ViewMediaBackupSettingsDTO(
    val isMediaUpload: Boolean,
    val onlyNewMedia: Boolean,
    val uploadWhileOnCellular: Boolean,
    val includeVideos: Boolean,
    val onlyNewMediaHint: String?,
) : Parcelable
