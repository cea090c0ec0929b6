package com.elrovel.features.media.domain

import com.elrovel.features.media.data.MediaHintPreferences
import logging.Logger3
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class MediaHintInteractor(val repository: MediaHintPreferences) {

    fun getMediaHintAboutEnablingBackupShown(): Flow<Boolean> =
        getMediaHintAboutEnablingBackupShown(repository.getMediaHintAboutEnablingBackupShown())

    suspend fun setMediaHintShown() = repository.setMediaHintAboutEnablingBackupShown()

    fun getMediaHintAboutEnablingBackupShown(
        mediaHintAboutEnablingBackupShown: Flow<Boolean?>
    ): Flow<Boolean> {
        // Null and any upstream exception both become false, so the hint counts as not shown.
        return mediaHintAboutEnablingBackupShown.map { it ?: false }.catch { e ->
            Logger3.error("exception in getMediaHintAboutEnablingBackup in interactor $e")
            emit(false)
        }

    }
}
