package app.backup

import kotlinx.coroutines.flow.Flow

/*
 * The media backup settings as the settings screen reads and writes them, on top of the stored
 * preferences of MediaBackupSettingsRepository.
 */

val MediaBackupUseCase.shouldUploadMedia: Flow<Boolean>
    get() = repository.mediaUpload

/** The only-new-media cutoff in epoch milliseconds, -1 when the option is off. */
val MediaBackupUseCase.newMedia: Flow<Long>
    get() = repository.onlyNewMediaUpload

val MediaBackupUseCase.includeVideos: Flow<Boolean>
    get() = repository.includeVideos

val MediaBackupUseCase.uploadWhenCellular: Flow<Boolean>
    get() = repository.uploadWhileOnCellular

suspend fun MediaBackupUseCase.changeMediaUpload(value: Boolean) = setEnabled(value)

suspend fun MediaBackupUseCase.changeNewMedia(value: Long) = repository.saveOnlyNewMediaUpload(value)

suspend fun MediaBackupUseCase.changeIncludeVideos(value: Boolean) = repository.saveIncludeVideos(value)

suspend fun MediaBackupUseCase.changeWhenCellular(value: Boolean) = repository.saveUploadWhileOnCellular(value)
