/*
 * Builds and keeps the view state of a share settings screen and holds its navigation channels.
 * The state is first taken from the saved state handle, or else derived from the navigation
 * arguments alone. When nothing was saved, it is derived again whenever a configuration load
 * succeeds. Writing a new state object into the saved state handle under the shared key is what
 * updates the screen: the saved-state flow copies it into the state flow. Errors and back
 * navigation go through helpers in the base view model.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy

import app.extensions.ErrorMessages
import app.extensions.FavoriteFlags

import com.elrovel.R
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.features.share.domain.FileShareUseCase
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import com.elrovel.features.share.view.dto.ViewShareDTO

import config.ConfigurationData


import localization.StringLocalizator

import logging.Logger3

import progress.GlobalProgress

import ui.base.ArgsProducer
import ui.base.BaseViewModel

import java.util.regex.Pattern

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import errors.ErrorCause

class ShareViewModel(
    savedState: SavedStateHandle,
    configurationInteractor: ConfigurationInteractor,
    val shareInteractor: FileShareUseCase,
    val globalProgress: GlobalProgress,
    private val stringLocalizator: StringLocalizator
) : BaseViewModel(savedState) {

    /**
     * The single key stores the screen state in the saved state handle, and the init block also
     * observes it, so every write under it reaches the screen.
     */
    private companion object {
        private const val SHARE_VIEW_KEY = "ShareViewModel.SHARE_VIEW_KEY"
    }

    /**
     * Shows nothing when no message is found for the cause or the message is empty; otherwise it
     * shows a dialog titled with the share string and an OK button.
     */
    fun showError(e: ErrorCause) {
        ErrorMessages.getMessage(e, stringLocalizator)?.let {
            if (it.isNotEmpty()) {
                val title = stringLocalizator.getString(R.string.share)
                showError(title, it, stringLocalizator.getString(android.R.string.ok))
            }
        }
    }

    /**
     * Turns the global progress indicator off before calling postBack, so that no spinner is left
     * running after the screen closes.
     */
    fun back() {
        viewModelScope.launch { globalProgress.emit(false); postBack() }
    }

    /**
     * Formats a date as two-digit day, two-digit month and four-digit year, separated by slashes.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy").toFormatter()

    /**
     * Accepts only digits and hyphens; it also matches an empty string, which validateInput
     * excludes beforehand.
     */
    private val digitsPattern: Pattern = Pattern.compile("^[0-9\\-]*$")

    /**
     * Declared before the state fields because getShareState reads these arguments while the state
     * flow is being constructed.
     */
    private val fragmentArgs = NavArgsLazy(ShareFragmentArgs::class, ArgsProducer(this))

    private val events = MutableSharedFlow<Unit>(replay = 1)

    /**
     * If no state was saved, the first state is built without configuration, so editable and
     * isPremiumUser stay false until a configuration result arrives.
     */
    val shareState: MutableStateFlow<ViewShareDTO> =
        MutableStateFlow(savedState.get<ViewShareDTO>(SHARE_VIEW_KEY) ?: getShareState(null))

    val shareStateFlow: StateFlow<ViewShareDTO> = shareState.asStateFlow()

    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    val loadingStateFlow: StateFlow<Boolean> = loadingState.asStateFlow()

    sealed class EventType {
        object NavigateBack : EventType()
    }

    /**
     * A buffered channel lets sends complete without waiting for a collector until the buffer is
     * full, and receiveAsFlow hands each event to just one collector.
     */
    val eventChannel = Channel<EventType>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    init {
        // Configuration is loaded only when no state was saved, so a restored state is not
        // overwritten at start.
        if (savedState.get<ViewShareDTO>(SHARE_VIEW_KEY) == null) {
            viewModelScope.launch {
                // collectLatest drops earlier work when a new result arrives, and results that are
                // not Success leave the state unchanged.
                configurationInteractor.getConfiguration(false).collectLatest { if (it is IConfigurationInteractor.ConfigurationResult.Success) shareState.value = getShareState(it.data) }
            }
        }
        viewModelScope.launch {
            // The flow starts with the stored value or null, and null is skipped, so only real
            // writes replace the state.
            savedState.getStateFlow<ViewShareDTO?>(SHARE_VIEW_KEY, null).collect { saved ->
                if (saved != null) {
                    shareState.value = saved
                }
            }
        }
        viewModelScope.launch {
            observeShareState()
        }
    }

    internal fun getFragmentArgs(): ShareFragmentArgs = fragmentArgs.value

    /**
     * The two branches differ only in editable and isPremiumUser, which come from the
     * configuration; every other field is read from the share file.
     */
    private fun getShareState(configurationData: ConfigurationData?): ViewShareDTO {
        Logger3.instance.log("getShareState: ${getFragmentArgs().shareFile}")
        // Requires the file argument or the share file's file, since the non-null assertion throws
        // when both are absent.
        val flags: Int = getFragmentArgs().file?.flags ?: getFragmentArgs().shareFile?.file?.flags!!
        val shareFile = getFragmentArgs().shareFile
        // A missing share file gives -1, and hasAccessLimitCount below is true only above zero, so
        // both -1 and 0 mean there is no count limit.
        val accessLimit = shareFile?.accessLimit ?: -1
        // An expiry instant equal to the epoch counts as no limit, just like a null expiry.
        val hasAccessLimit = if (shareFile?.accessUntil != null) {
            shareFile.accessUntil?.toEpochMilli() != 0L
        } else false
        return if (configurationData == null) {
            val favorite: Boolean = FavoriteFlags.isFavorite(flags)
            val allowOfficeOnlineEdit = shareFile?.allowOfficeOnlineEdit ?: false
            val allowUpload = shareFile?.allowUpload ?: false
            val allowOfficeOnline = shareFile?.allowOfficeOnline ?: false
            val accessLimitString = if (hasAccessLimit) {
                // The expiry is converted in the device's default zone, so the displayed day can
                // differ between zones.
                dateFormatter.format(shareFile?.accessUntil!!.atZone(ZoneId.systemDefault()))
            } else null
            val accessUntil = shareFile?.accessUntil
            val hasAccessLimitCount = accessLimit > 0
            val uploadHideContents = shareFile?.uploadHideContents ?: false
            val uploadNotificationEmails = shareFile?.uploadNotificationEmails ?: emptySet()
            val bankIDContacts = shareFile?.bankIDContacts ?: emptySet()
            val password = shareFile?.password
            val authType = shareFile?.authMethod ?: EntityShareAuthMethod.None
            // Authentication is reported only for an existing share file whose method is not None.
            val hasAuthentication = shareFile != null && shareFile.authMethod != EntityShareAuthMethod.None
            ViewShareDTO(
                favorite,
                false,
                false,
                allowOfficeOnlineEdit,
                allowUpload,
                allowOfficeOnline,
                hasAccessLimit,
                accessLimitString,
                accessUntil,
                hasAccessLimitCount,
                accessLimit,
                uploadHideContents,
                uploadNotificationEmails,
                bankIDContacts,
                password,
                authType,
                hasAuthentication,
                false,
                false
            )
        } else {
            val favorite: Boolean = FavoriteFlags.isFavorite(flags)
            // Editing needs the configuration to allow it and a matching file flag.
            val editable = configurationData.allowShareOfficeOnline &&
                    (FavoriteFlags.isFavorite(flags) || (flags and 0x40) == 64)
            val allowOfficeOnlineEdit = shareFile?.allowOfficeOnlineEdit ?: false
            val allowUpload = shareFile?.allowUpload ?: false
            val allowOfficeOnline = shareFile?.allowOfficeOnline ?: false
            val accessLimitString = if (hasAccessLimit) {
                dateFormatter.format(shareFile?.accessUntil?.atZone(ZoneId.systemDefault()))
            } else null
            val accessUntil = shareFile?.accessUntil
            val hasAccessLimitCount = accessLimit > 0
            val uploadHideContents = shareFile?.uploadHideContents ?: false
            val uploadNotificationEmails = shareFile?.uploadNotificationEmails ?: emptySet()
            val bankIDContacts = shareFile?.bankIDContacts ?: emptySet()
            val password = shareFile?.password
            val authType = shareFile?.authMethod ?: EntityShareAuthMethod.None
            val hasAuthentication = shareFile != null && shareFile.authMethod != EntityShareAuthMethod.None
            // isPremiumUser is taken directly from the configuration's BankID share flag.
            val isPremiumUser = configurationData.hasShareBankIdAuth
            ViewShareDTO(
                favorite,
                editable,
                isPremiumUser,
                allowOfficeOnlineEdit,
                allowUpload,
                allowOfficeOnline,
                hasAccessLimit,
                accessLimitString,
                accessUntil,
                hasAccessLimitCount,
                accessLimit,
                uploadHideContents,
                uploadNotificationEmails,
                bankIDContacts,
                password,
                authType,
                hasAuthentication,
                false,
                false
            )
        }
    }

    /** The saved state under the name the listeners use. */
    val stateStore: SavedStateHandle
        get() = savedStateHandle

    val backFlow = postBackFlow

    /** Carries the saved share back to the screen that opened this one. */
    val backWithSaveResultChannel = Channel<EntityFileShare>(Channel.BUFFERED)
    val backWithSaveResultFlow = backWithSaveResultChannel.receiveAsFlow()

    /**
     * Delegates to back, so it also clears the global progress indicator.
     */
    fun navigateBack() = back()

    /**
     * The check passes only when both inputs are non-blank and the number has at least nine
     * characters that are all digits or hyphens; for example "12345-6789" passes, while "12-34"
     * fails on length.
     */
    fun validateInput(nameFromInput: String?, socialNumberFromInput: String?) {
        val validPhone = !nameFromInput.isNullOrBlank() && !socialNumberFromInput.isNullOrBlank() &&
                socialNumberFromInput.length >= 9 &&
                digitsPattern.matcher(socialNumberFromInput).matches()
        // The new state is written only into the saved state handle, and the saved-state collector
        // in init then copies it into the state flow.
        savedState[SHARE_VIEW_KEY] = shareState.value.copy(recipientWithBankIDValid = validPhone)
    }
}
