/*
 * Turns media backup on or off by saving the given flag as the repository's media-upload setting.
 */
package app.backup

import com.elrovel.features.more.settings.media_backup_settings.data.MediaBackupSettingsRepository

class MediaBackupUseCase(val repository: MediaBackupSettingsRepository) {
    suspend fun setEnabled(enabled: Boolean) {
        repository.saveMediaUpload(enabled)
    }
}
