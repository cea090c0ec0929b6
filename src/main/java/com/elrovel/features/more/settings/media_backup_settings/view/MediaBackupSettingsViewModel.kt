/*
 * Backs the media backup settings screen, keeping the whole screen state as one DTO in the
 * SavedStateHandle under MEDIA_SETTINGS_KEY. Startup mirrors that saved entry into settingsState
 * and seeds it once from the four stored interactor settings. Each change handler writes an
 * updated copy of the current DTO to the saved state, which refreshes the screen right away, and
 * persists the change through the interactor in a coroutine. Turning upload on is deferred: a
 * permission request goes out on eventFlow, and the fragment must answer with permissionSuccess or
 * onPermissionFailure.
 */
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
import app.backup.MediaBackupUseCase as MediaBackupSettingsInteractor
import app.backup.changeIncludeVideos
import app.backup.changeMediaUpload
import app.backup.changeNewMedia
import app.backup.changeWhenCellular
import app.backup.includeVideos
import app.backup.newMedia
import app.backup.shouldUploadMedia
import app.backup.uploadWhenCellular
import com.elrovel.R
import com.elrovel.utils.AppCoroutineDispatchers as CoroutinesDispatchers
import localization.StringLocalizator
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import ui.base.BaseViewModel
import ui.base.showMessage

@HiltViewModel
class MediaBackupSettingsViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val mediaBackupSettingsInteractor: MediaBackupSettingsInteractor,
    private val stringLocalizator: StringLocalizator,
    private val dispatchers: CoroutinesDispatchers,
) : BaseViewModel(savedState) {

    /** Permission requests go to the fragment, which launches them (eventFlow). */
    private val permissionRequest = PermissionRequestController()
    /**
     * The fragment collects this flow to launch the system permission dialog for the array sent by
     * onMediaUploadChanged.
     */
    val eventFlow = permissionRequest.requests

    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()

    /**
     * Holds the default DTO until the saved state first emits.
     */
    private val _settingsState = MutableStateFlow(ViewMediaBackupSettingsDTO())
    val settingsState: StateFlow<ViewMediaBackupSettingsDTO> = _settingsState

    init {
        // Mirror the saved state into the exposed settings state
        viewModelScope.launch {
            // Every write to savedState under this key reaches the UI through this collector, so
            // handlers update the screen only by writing the saved state.
            savedState.getLiveData<ViewMediaBackupSettingsDTO>(MEDIA_SETTINGS_KEY).asFlow().collect {
                _settingsState.value = it
            }
        }

        // Load the stored settings once into the saved state
        viewModelScope.launch {
            // take(1) seeds the screen from storage once, so later store changes do not overwrite
            // edits already shown. The stored new-media value is epoch millis: -1 gives
            // onlyNewMedia false and null text, while a positive value gives true and a formatted
            // date.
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
        // Enabling persists nothing until permission is granted; disabling needs no permission and
        // is saved at once.
        if (mediaUpload) {
            viewModelScope.launch {
                // API 34 and up also asks for the partial-selection permission, API 33 asks for
                // the separate image and video permissions, and older levels ask for storage read.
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
            // The screen flips off synchronously, before the stored value changes in the
            // coroutine.
            savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(isMediaUpload = false)
            viewModelScope.launch {
                // A Timber tag applies only to the next log call, so it is set again before each
                // log.
                Timber.tag("backup settings")
                Timber.e("saveMediaUpload:false")
                mediaBackupSettingsInteractor.changeMediaUpload(false)
            }
        }
    }

    fun onNewMediaChanged(onlyNewMedia: Boolean) {
        viewModelScope.launch {
            // Reads the stored cutoff once rather than observing it.
            var currentNewMedia = mediaBackupSettingsInteractor.newMedia.first()
            Timber.tag("backup settings")
            Timber.e("onNewMediaChanged currentNewMedia:$currentNewMedia")

            // Enabling keeps an existing positive cutoff and stamps the current time only when
            // there is none, so stored -1 becomes now in millis while a stored positive value
            // stays unchanged. Disabling stores -1, which formatTimestamp turns into null text.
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

            savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(
                onlyNewMedia = onlyNewMedia,
                newMediaText = formatTimestamp(currentNewMedia)
            )
            // The store write runs on the IO dispatcher after the screen has already been updated.
            withContext(dispatchers.io) {
                mediaBackupSettingsInteractor.changeNewMedia(currentNewMedia)
            }
        }
    }

    fun onIncludeVideosChanged(includeVideos: Boolean) {
        // Same pattern as the other toggles: update the screen first, then persist in the
        // background.
        savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(includeVideos = includeVideos)
        viewModelScope.launch {
            Timber.tag("backup settings")
            Timber.e("onIncludeVideosChanged:$includeVideos")
            mediaBackupSettingsInteractor.changeIncludeVideos(includeVideos)
        }
    }

    fun onUploadWhenCellularChanged(uploadWhenCellular: Boolean) {
        savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(uploadWhileOnCellular = uploadWhenCellular)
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
        // Called by the fragment after the user grants access; it is the only place upload is
        // stored as on.
        viewModelScope.launch {
            Timber.tag("backup settings")
            Timber.e("saveMediaUpload:true")
            mediaBackupSettingsInteractor.changeMediaUpload(true)
            // The screen shows the switch on from now, so a later re-render does not turn it off.
            savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(isMediaUpload = true)

            // With only-new-media off there is no date to show. Otherwise the stored cutoff is
            // read, shown as text and written back unchanged.
            if (settingsState.value.onlyNewMedia.not()) { return@launch }
            val currentNewMedia = mediaBackupSettingsInteractor.newMedia.first()
            savedState[MEDIA_SETTINGS_KEY] =
                settingsState.value.copy(newMediaText = formatTimestamp(currentNewMedia))
            withContext(dispatchers.io) {
                mediaBackupSettingsInteractor.changeNewMedia(currentNewMedia)
            }
        }
    }

    fun onPermissionFailure() {
        // Only the screen is reset, because enabling never stored true before the permission was
        // denied.
        savedState[MEDIA_SETTINGS_KEY] = settingsState.value.copy(isMediaUpload = false)

        val errorMessage = stringLocalizator.getString(R.string.error_enable_media_permission)
        val errorTitle = stringLocalizator.getString(R.string.media_backup_enable_title)

        showError(errorTitle, errorMessage)
    }

    /**
     * Posts the message through the base view model from a coroutine, with no action attached.
     */
    fun showError(title: String, message: String) {
        viewModelScope.launch {
            showMessage(createMessage(title, message, action = null))
        }
    }

    /**
     * Negative millis mean no cutoff and give null. Any other value is formatted in the device
     * zone as day/month/year with 24-hour time and put into the localized date string.
     */
    private fun formatTimestamp(timeInMillis: Long) =
        if (timeInMillis < 0) null
        else stringLocalizator.getString(R.string.media_backup_default_date, dateFormatter.format(Instant.ofEpochMilli(timeInMillis).atZone(ZoneId.systemDefault())))

    companion object {
        // The saved-state key under which the whole screen DTO is stored and observed.
        const val MEDIA_SETTINGS_KEY = "MediaBackupSettingsViewModel.MEDIA_SETTINGS_KEY"
    }
}
