/*
 * Keeps the media backup settings screen's state as a view DTO. Every change is written to both
 * the saved state handle and a StateFlow, so the DTO survives process recreation. On creation, one
 * coroutine loads the stored settings once and builds the date hint, while another collects later
 * changes and keeps whatever hint is already shown. Switch handlers update the DTO at once and
 * then write the change back through the use case. Turning upload on sends a one-shot event
 * instead, and in this class isMediaBackup is stored as true only in permissionSuccess.
 */
package com.elrovel.features.more.settings.media_backup_settings.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.backup.MediaBackupUseCase
import ui.base.BaseViewModel
import com.elrovel.R
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import logging.Logger3 as Logger
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

class MediaBackupSettingsViewModel(
    savedStateHandle: SavedStateHandle,
    private val mediaBackupSettingsInteractor: MediaBackupUseCase,
    private val stringLocalizator: StringLocalizator,
    private val dispatchers: AppCoroutineDispatchers,
) : BaseViewModel(savedStateHandle) {
    companion object {
        private const val MEDIA_SETTINGS_KEY = "MediaBackupSettingsViewModel.MEDIA_SETTINGS_KEY"
    }

    /**
     * Fixed pattern with the day first and a 24-hour clock; the formatted text is inserted into a
     * localized string rather than shown alone.
     */
    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()

    /**
     * Buffered so handlers can send without suspending while nothing collects; receiveAsFlow hands
     * each event to a single collector.
     */
    val eventChannel = Channel<Event>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Restores the DTO saved under MEDIA_SETTINGS_KEY; otherwise it starts with upload off, videos
     * included and no hint until the stored settings arrive.
     */
    val settingsState = MutableStateFlow(
        savedStateHandle.get<ViewMediaBackupSettingsDTO>(MEDIA_SETTINGS_KEY)
            ?: ViewMediaBackupSettingsDTO(
                isMediaUpload = false,
                onlyNewMedia = false,
                uploadWhileOnCellular = false,
                includeVideos = true,
                onlyNewMediaHint = null,
            ),
    )

    /**
     * The two init launches run independently, so which update lands first is not fixed. The
     * one-time load below is the only place the hint is computed.
     */
    init {
        viewModelScope.launch { observeSettings() }
    }

    init {
        viewModelScope.launch {
            val settings = mediaBackupSettingsInteractor.getMediaSettings()
            val errorMessage = formatOnlyNewMediaHint(settings.onlyNewMediaDate)
            updateSettings(ViewMediaBackupSettingsDTO(
                isMediaUpload = settings.isMediaBackup,
                onlyNewMedia = settings.onlyNewMedia,
                uploadWhileOnCellular = settings.isMediaBackupOnCellular,
                includeVideos = settings.includeVideos,
                onlyNewMediaHint = errorMessage,
            ))
        }
    }

    // Falls back to the current time when no date has been stored
    private fun formatOnlyNewMediaHint(onlyNewMediaDate: Long): String =
        if (onlyNewMediaDate > 0L) {
            // Zero and negative values, including the -1 stored when only-new-media is turned off,
            // take the else branch; stored epoch millis are shown in the device's time zone.
            stringLocalizator.getString(R.string.media_backup_default_date, dateFormatter.format(Instant.ofEpochMilli(onlyNewMediaDate).atZone(ZoneId.systemDefault())))
        } else {
            stringLocalizator.getString(R.string.media_backup_default_date, dateFormatter.format(Instant.now().atZone(ZoneId.systemDefault())))
        }

    /**
     * Runs until viewModelScope is cancelled. Each emission rebuilds the DTO from storage but
     * carries the current hint forward, so the shown date changes only when the one-time load runs
     * again.
     */
    private suspend fun observeSettings() {
        mediaBackupSettingsInteractor.observeMediaSettings().collect { settings ->
            val currentDto = settingsState.value
            val newDto = ViewMediaBackupSettingsDTO(
                isMediaUpload = settings.isMediaBackup,
                onlyNewMedia = settings.onlyNewMedia,
                uploadWhileOnCellular = settings.isMediaBackupOnCellular,
                includeVideos = settings.includeVideos,
                onlyNewMediaHint = currentDto.onlyNewMediaHint,
            )

            updateSettings(newDto)
        }
    }

    /**
     * The saved state is written before the flow, so both always hold the same DTO; every visible
     * change to the screen goes through here.
     */
    private fun updateSettings(dto: ViewMediaBackupSettingsDTO) {
        savedStateHandle[MEDIA_SETTINGS_KEY] = dto
        settingsState.value = dto
    }

    /**
     * The switch is shown on at once, but storage is not enabled here. Turning on depends on the
     * stored onlyNewMedia flag: if set, permission is requested; if not, the dialog is shown
     * first. Turning off stores isMediaBackup false and then calls onUserDisconnect.
     */
    fun onMediaUploadChanged(isMediaUpload: Boolean) {
        updateSettings(settingsState.value.copy(isMediaUpload = isMediaUpload))

        if (isMediaUpload) {
            viewModelScope.launch {
                if (mediaBackupSettingsInteractor.getMediaSettings().onlyNewMedia) {
                    eventChannel.send(Event.RequestMediaPermission)
                } else {
                    eventChannel.send(Event.ShowOnlyNewMediaDialog)
                }
            }
        } else {
            viewModelScope.launch {
                mediaBackupSettingsInteractor.setMediaSettings(mediaBackupSettingsInteractor.getMediaSettings()
                    .copy(isMediaBackup = false))
                mediaBackupSettingsInteractor.onUserDisconnect()
            }
        }
    }

    /**
     * Unlike the other handlers, this one does not update settingsState directly. Turning on
     * stores the current time as the only-new-media cutoff, and turning off stores -1.
     */
    fun onNewMediaChanged(onlyNewMedia: Boolean) {
        Logger.tag("backup settings")
        Logger.error("onNewMediaChanged:$onlyNewMedia")
        viewModelScope.launch(dispatchers.getComputation()) {
            val newSettings = mediaBackupSettingsInteractor
                .getMediaSettings()
                .copy(
                    onlyNewMedia = onlyNewMedia,
                    onlyNewMediaDate = if (onlyNewMedia) System.currentTimeMillis() else -1,
                )

            mediaBackupSettingsInteractor.setMediaSettings(newSettings = newSettings)
        }
    }

    /**
     * These read-modify-write calls start from freshly fetched stored settings, not from
     * settingsState, so other stored fields are kept as they are.
     */
    fun onUploadWhenCellularChanged(isCellular: Boolean) {
        updateSettings(settingsState.value.copy(uploadWhileOnCellular = isCellular))

        viewModelScope.launch {
            mediaBackupSettingsInteractor.setMediaSettings(
                mediaBackupSettingsInteractor.getMediaSettings()
                    .copy(isMediaBackupOnCellular = isCellular),
            )
        }
    }

    fun onIncludeVideosChanged(includeVideos: Boolean) {
        updateSettings(settingsState.value.copy(includeVideos = includeVideos))

        viewModelScope.launch {
            mediaBackupSettingsInteractor.setMediaSettings(
                mediaBackupSettingsInteractor.getMediaSettings()
                    .copy(includeVideos = includeVideos),
            )
        }
    }

    /**
     * Reached from the permission callback. On the computation dispatcher it stores isMediaBackup
     * true first and then calls onUserLogin, in that order.
     */
    fun permissionSuccess() {
        viewModelScope.launch(dispatchers.getComputation()) {
            mediaBackupSettingsInteractor.setMediaSettings(
                mediaBackupSettingsInteractor.getMediaSettings().copy(isMediaBackup = true),
            )

            mediaBackupSettingsInteractor.onUserLogin()
        }
    }

    /**
     * Only the DTO's upload flag is reset; the stored settings are left unchanged, and an Error
     * event carries the localized title and message.
     */
    fun onPermissionFailure() {
        updateSettings(settingsState.value.copy(isMediaUpload = false))

        val errorMessage = stringLocalizator.getString(R.string.error_enable_media_permission)
        val errorTitle = stringLocalizator.getString(R.string.media_backup_enable_title)

        showError(errorTitle, errorMessage)
    }

    private fun showError(title: String?, message: String) {
        viewModelScope.launch {
            eventChannel.send(
                Event.Error(
                    title = title,
                    message = message,
                ),
            )
        }
    }

    /**
     * One-shot commands for the screen, sent through eventChannel and read from eventFlow.
     */
    sealed class Event {
        data object RequestMediaPermission : Event()

        data object ShowOnlyNewMediaDialog : Event()

        data class Error(val title: String?, val message: String) : Event()
    }
}
