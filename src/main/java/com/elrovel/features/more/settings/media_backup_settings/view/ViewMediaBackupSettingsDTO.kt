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

/**
 * The defaults before the stored settings load (upload off, videos included); the view model
 * names its arguments mediaUpload, uploadWhenCellular and newMediaText. The hint comes first, so
 * the JVM signature differs from the constructor's.
 */
fun ViewMediaBackupSettingsDTO(
    newMediaText: String? = null,
    mediaUpload: Boolean = false,
    onlyNewMedia: Boolean = false,
    includeVideos: Boolean = true,
    uploadWhenCellular: Boolean = false,
): ViewMediaBackupSettingsDTO = ViewMediaBackupSettingsDTO(
    isMediaUpload = mediaUpload,
    onlyNewMedia = onlyNewMedia,
    uploadWhileOnCellular = uploadWhenCellular,
    includeVideos = includeVideos,
    onlyNewMediaHint = newMediaText,
)
