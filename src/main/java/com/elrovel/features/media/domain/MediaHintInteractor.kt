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

    /**
     * Set by the media screen (one interactor per view model): asks for the media permissions.
     * The argument is the dialog's answer, true for the positive button.
     */
    var permissionRequester: (suspend (showInFuture: Boolean) -> Unit)? = null

    /** Set by the media screen: turns media backup on. */
    var backupEnabler: (suspend () -> Unit)? = null

    /** A positive or neutral answer to the hint dialog: the permissions are asked for next. */
    suspend fun handleMediaHintDialogButtons(showInFuture: Boolean) {
        permissionRequester?.invoke(showInFuture)
    }

    /** The permissions were granted after the hint dialog: backup is turned on. */
    suspend fun saveMediaHintSettings(showInFuture: Boolean = true) {
        Logger3.info("saveMediaHintSettings showInFuture=$showInFuture")
        backupEnabler?.invoke()
    }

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
