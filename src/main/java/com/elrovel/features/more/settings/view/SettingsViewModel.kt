/*
 * Holds the settings screen's actions and exposes their outputs as flows and channels for the
 * fragment: the item list, help URLs, support addresses, mail-app bundles and navigation. Slower
 * actions set the shared globalProgress flag and collect one result from a flow with
 * SettingsViewModelCollector, which clears the flag and carries the work on. Logout takes two
 * steps: openLogout shows a confirmation dialog under RESULT_KEY_LOGOUT, and handleLogoutWarning
 * emits true on the shared logoutFlow once the user agrees.
 */
package com.elrovel.features.more.settings.view

import android.os.Bundle
import android.os.Build
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.ConfigurationResult
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.StorageResult
import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult
import com.elrovel.features.sendfeedback.domain.ILogInteractor
import feedback.FeedbackReport
import kotlinx.coroutines.flow.take
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.storage.AuthStoreAdapter
import app.links.data.RepositoryHolder
import ui.base.BaseViewModel
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.more.settings.domain.AccountInteractor
import com.elrovel.features.sendfeedback.domain.LogInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import app.backup.MediaBackupUseCase
import settingsitems.ListItem

class SettingsViewModel(
    savedStateHandle: SavedStateHandle,
    val stringLocalizator: StringLocalizator,
    val configInteractor: ConfigurationInteractor,
    val settingsInteractor: AccountInteractor,
    val mediaBackupSettingsInteractor: MediaBackupUseCase,
    backupInteractor: RepositoryHolder,
    val dispatchers: AppCoroutineDispatchers,
    val sendFeedbackInteractor: LogInteractor,
    val authStoreAdapter: AuthStoreAdapter,
    val globalProgress: MutableStateFlow<Boolean>,
    val logoutFlow: MutableSharedFlow<Boolean>,
    val savedStateHandleHolder: Any?
) : BaseViewModel(savedStateHandle) {

    // Replays the latest settings list to new collectors
    val singleEvents = MutableSharedFlow<List<ListItem>>(replay = 1)
    /**
     * With no replay or buffer, a bundle emitted while nothing collects is dropped, and emit waits
     * until every current subscriber has taken it.
     */
    val navigationEvents = MutableSharedFlow<Bundle>()
    /**
     * A buffered channel hands each value to a single collector and keeps values sent while nobody
     * collects; send suspends only once the buffer is full.
     */
    val wantsToOpenChannel = Channel<String>(Channel.BUFFERED)
    val wantsToOpenFlow = wantsToOpenChannel.receiveAsFlow()
    val errorChannel = Channel<Any>(Channel.BUFFERED)
    val errorFlow = errorChannel.receiveAsFlow()

    init {
        // Starts once per view model instance, off the main thread on the computation dispatcher.
        viewModelScope.launch(dispatchers.computation) { settingsViewModelInit(this@SettingsViewModel) }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every lifecycle start of the observed owner, so returning to the screen launches
        // settingsViewModelStart again.
        viewModelScope.launch(dispatchers.computation) { settingsViewModelStart(this@SettingsViewModel) }
    }

    /** The URLs to open in a browser and the addresses to write to, one collector each. */
    val urlToOpen = wantsToOpenFlow
    /**
     * Private, so only openContactSupport can send here; the fragment reads it through mailToSend.
     */
    private val mailChannel = Channel<String>(Channel.BUFFERED)
    val mailToSend = mailChannel.receiveAsFlow()
    val navigationActions = navigationFlow
    val backEvent = postBackFlow

    /**
     * One snapshot of the four combined sources, which SettingsViewModelCollector turns into the
     * list of items.
     */
    data class SettingsConfig(
        val accountRes: AccountInfoResult,
        val storageRes: StorageResult,
        val configRes: ConfigurationResult,
        val isMediaUpload: Boolean
    )

    fun back() {
        viewModelScope.launch {
            // Clears the progress flag before leaving, so a spinner from an unfinished help or
            // feedback request does not stay on screen.
            globalProgress.emit(false)
            postBack()
        }
    }

    fun couldNotFindEmailApp() {
        viewModelScope.launch {
            // Called from the collector's mail branch when startActivity finds no mail app.
            postNavigation(
                AppDirections.showMessageDialog(
                    title = stringLocalizator.getString(R.string.open_email_app),
                    message = stringLocalizator.getString(R.string.could_not_find_email_app)
                )
            )
        }
    }

    fun fillSettingsItems(items: List<ListItem>) {
        viewModelScope.launch {
            // Because singleEvents replays one value, a collector that subscribes later still gets
            // the latest list.
            singleEvents.emit(items)
        }
    }

    /** The user confirmed the logout dialog: the app-wide logout flow tells every listener. */
    fun handleLogoutWarning() {
        viewModelScope.launch {
            logoutFlow.emit(true)
        }
    }

    fun showError(title: String, message: String) {
        viewModelScope.launch {
            // Used when syncing web URLs for help fails with a non-empty message; the dialog
            // result comes back under the upload error key, not RESULT_KEY_LOGOUT.
            postNavigation(
                AppDirections.showMessageDialog(
                    title = title,
                    message = message,
                    resultKey = "UploadViewModel.UPLOADED_ERROR_KEY"
                )
            )
        }
    }

    suspend fun openLogout() {
        // A positive answer to this dialog is what SettingsLogoutResultListener turns into
        // handleLogoutWarning.
        postNavigation(
            AppDirections.showMessageDialog(
                title = stringLocalizator.getString(R.string.logout),
                message = stringLocalizator.getString(R.string.logout_are_you_sure),
                positiveButton = stringLocalizator.getString(android.R.string.ok),
                negativeButton = stringLocalizator.getString(android.R.string.cancel),
                resultKey = RESULT_KEY_LOGOUT
            )
        )
    }

    /**
     * These plain screen changes take no arguments and go through the same navigation path as the
     * dialogs.
     */
    suspend fun openMediaBackup() = postNavigation(ActionOnlyNavDirections(R.id.action_settings_to_backup))

    suspend fun openCacheSettings() = postNavigation(ActionOnlyNavDirections(R.id.action_settings_to_storage))

    suspend fun openSourceLicenses() = postNavigation(ActionOnlyNavDirections(R.id.action_settings_to_licenses))

    /**
     * Suspends only when the buffered mail channel is full.
     */
    suspend fun openContactSupport() = mailChannel.send("support@mail.example")

    /** Web URLs are synced first; the help URL then opens in a browser (collector kind 2). */
    suspend fun openHelp() {
        globalProgress.emit(true)
        // take(1) ends the collection after the first result and cancels the upstream sync flow.
        configInteractor.syncWebUrls().take(1).collect(SettingsViewModelCollector(2, this))
    }

    /** Zips the logs; the first result goes to openErrorReport (collector kind 1). */
    suspend fun openSendFeedback() {
        globalProgress.emit(true)
        // The collector clears the flag and runs openErrorReport on the main dispatcher.
        sendFeedbackInteractor.prepareLogZip().take(1).collect(SettingsViewModelCollector(1, this))
    }

    /**
     * A zipped log opens the mail app with the report attached (collector kind 3 on
     * navigationEvents); a failed zip shows a dialog instead.
     */
    suspend fun openErrorReport(report: FeedbackReport) {
        // The keys written here are read back as literal strings in the collector's mail branch,
        // so renaming a constant breaks that lookup.
        val bundle = bundleOf(
            PARAM_ERROR_REPORT_TO to "support@mail.example",
            PARAM_ERROR_REPORT_SUBJECT to stringLocalizator.getString(R.string.send_email_subject),
            PARAM_ERROR_REPORT_BODY to buildString {
                // The body lists device maker and model, then the Android release with its API
                // level in brackets, then the app version line, three blank lines and the
                // feedback-type prompt.
                append("${Build.MANUFACTURER} ${Build.MODEL}")
                append("\n")
                append("Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})")
                append("\n")
                append(stringLocalizator.getString(R.string.feedback_app_version, "4.1.0", 141))
                append("\n\n\n\n")
                append(stringLocalizator.getString(R.string.feedback_type))
                append("\n")
            }
        )
        when (report) {
            is ILogInteractor.LogZipResult.Success -> {
                // Only a successful zip adds the attachment key, and the mail branch checks
                // containsKey for it before sharing the file.
                bundle.putString(PARAM_ERROR_REPORT_ATTACHMENT, report.zipFile)
                navigationEvents.emit(bundle)
            }

            is ILogInteractor.LogZipResult.Failure -> postNavigation(
                AppDirections.showMessageDialog(
                    title = stringLocalizator.getString(R.string.open_email_app),
                    message = stringLocalizator.getString(R.string.failed_to_gather_logs)
                )
            )
        }
    }

    companion object {
        const val RESULT_KEY_LOGOUT = "SettingsViewModel.RESULT_KEY_LOGOUT"
        const val PARAM_ERROR_REPORT_TO = "SettingsViewModel.PARAM_ERROR_REPORT_TO"
        const val PARAM_ERROR_REPORT_SUBJECT = "SettingsViewModel.PARAM_ERROR_REPORT_SUBJECT"
        const val PARAM_ERROR_REPORT_BODY = "SettingsViewModel.PARAM_ERROR_REPORT_BODY"
        const val PARAM_ERROR_REPORT_ATTACHMENT = "SettingsViewModel.PARAM_ERROR_REPORT_ATTACHMENT"
    }
}
