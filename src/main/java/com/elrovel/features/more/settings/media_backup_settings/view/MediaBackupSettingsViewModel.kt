package com.elrovel.features.more.settings.media_backup_settings.view

import android.Manifest
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.elrovel.createMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import timber.log.Timber

@HiltViewModel
class MediaBackupSettingsViewModel @Inject constructor(
    private val savedState: SavedStateHandle,
    private val permissionRequest: PermissionRequestController,
    private val mediaBackupSettingsInteractor: MediaBackupSettingsInteractor,
    private val dispatchers: CoroutinesDispatchers,
) : ViewModel() {

    private val _settingsState = MutableStateFlow(ViewMediaBackupSettingsDTO())
    val settingsState: StateFlow<ViewMediaBackupSettingsDTO> = _settingsState

    init {
        // Mirror the saved state into the exposed settings state
        viewModelScope.launch {
            // Saved state is the single source for the screen, so values restored after process
            // recreation reach the UI too.
            savedState.getLiveData<ViewMediaBackupSettingsDTO>(MEDIA_SETTINGS_KEY).asFlow().collect {
                _settingsState.value = it
            }
        }

        // Load the stored settings once into the saved state
        viewModelScope.launch {
            // combine waits for all four flows to emit, and take(1) copies only the first result
            // into the saved state, so later store emissions never overwrite what the screen
            // shows.
            combine(
                mediaBackupSettingsInteractor.shouldUploadMedia,
                mediaBackupSettingsInteractor.newMedia,
                mediaBackupSettingsInteractor.includeVideos,
                mediaBackupSettingsInteractor.uploadWhenCellular,
            ) { mediaUpload, onlyNewMedia, includeVideos, uploadWhenCellular ->
                ViewMediaBackupSettingsDTO(
                    mediaUpload = mediaUpload,
                    onlyNewMedia = onlyNewMedia > 0,
                    includeVideos = includeVideos,
                    uploadWhenCellular = uploadWhenCellular,
                    newMediaText = formatTimestamp(onlyNewMedia)
                )
            }.take(1).collect {
                savedState[MEDIA_SETTINGS_KEY] = it
            }
        }
    }

    /**
     * User change upload media to ON or OFF
     */
    fun onMediaUploadChanged(mediaUpload: Boolean) {
        // Turning upload on only asks for permissions; the setting is saved in permissionSuccess
        // once the user allows them, while turning it off is saved at once.
        if (mediaUpload) {
            viewModelScope.launch {
                // Android 14 adds the partial "selected photos" permission; Android 13 split
                // storage access into image and video permissions.
                val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        @Suppress("INLINE_FROM_HIGHER_PLATFORM")
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                permissionRequest.requestPermissions(perms)
            }
        } else {
            viewModelScope.launch {
                Timber.tag("backup settings")
                Timber.e("saveMediaUpload:false")
                mediaBackupSettingsInteractor.changeMediaUpload(false)
            }
        }
    }

    fun onNewMediaChanged(onlyNewMedia: Boolean) {
        viewModelScope.launch {
            var currentNewMedia = mediaBackupSettingsInteractor.newMedia.first()
            Timber.tag("backup settings")
            Timber.e("onNewMediaChanged currentNewMedia:$currentNewMedia")

            // The stored value is a cutoff in epoch millis when only new media is wanted and -1
            // when it is not. An existing positive cutoff is kept, so toggling on again does not
            // move the date forward; e.g. a stored 1700000000000 stays as is.
            currentNewMedia = if (onlyNewMedia) {
                if (currentNewMedia <= 0) {
                    Instant.now().toEpochMilli()
                } else {
                    currentNewMedia
                }
            } else {
                -1
            }
            Timber.tag("backup settings")
            Timber.e("onNewMediaChanged onlyNewMedia:$currentNewMedia")

            // The screen state is updated before the cutoff is persisted, so the switch and date
            // change without waiting for the store.
            withContext(dispatchers.io) {
                savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(
                    onlyNewMedia = onlyNewMedia,
                    newMediaText = formatTimestamp(currentNewMedia)
                )
            }
            mediaBackupSettingsInteractor.changeNewMedia(currentNewMedia)
        }
    }

    fun onIncludeVideosChanged(includeVideos: Boolean) {
        viewModelScope.launch {
            Timber.tag("backup settings")
            Timber.e("onIncludeVideosChanged:$includeVideos")
            mediaBackupSettingsInteractor.changeIncludeVideos(includeVideos)
        }
    }

    fun onUploadWhenCellularChanged(uploadWhenCellular: Boolean) {
        viewModelScope.launch {
            Timber.tag("backup settings")
            Timber.e("onUploadWhenCellularChanged:$uploadWhenCellular")
            mediaBackupSettingsInteractor.changeWhenCellular(uploadWhenCellular)
        }
    }

    /**
     * User select permission on "Allow" by system
     */
    fun permissionSuccess() {
        viewModelScope.launch {
            Timber.tag("backup settings")
            Timber.e("saveMediaUpload:true")
            mediaBackupSettingsInteractor.changeMediaUpload(true)

            // The date text only matters when "only new media" is on, so the cutoff is re-read and
            // re-saved just in that case.
            if (settingsState.value.onlyNewMedia.not()) { return@launch }
            val currentNewMedia = mediaBackupSettingsInteractor.newMedia.first()
            withContext(dispatchers.io) {
                savedState[MEDIA_SETTINGS_KEY] =
                    settingsState.value.copy(newMediaText = formatTimestamp(currentNewMedia))
            }
            mediaBackupSettingsInteractor.changeNewMedia(currentNewMedia)
        }
    }

    fun showError(title: String, message: String) {
        viewModelScope.launch {
            showMessage(createMessage(title, message, action = null))
        }
    }

    /**
     * A negative cutoff, such as the -1 written when "only new media" is off, gives null, so no
     * date text is shown.
     */
    private fun formatTimestamp(timeInMillis: Long) =
        if (timeInMillis < 0) null
        else DateUtils.formatDate(
            DateUtils.parseDate(timeInMillis), DateTimePattern.DATE_DAY
        )

    companion object {
        const val MEDIA_SETTINGS_KEY = "MediaBackupSettingsViewModel.MEDIA_SETTINGS_KEY"
    }
}
