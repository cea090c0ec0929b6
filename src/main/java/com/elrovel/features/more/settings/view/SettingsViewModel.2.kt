/*
 * Builds the settings screen's item list and turns the user's choices into navigation, dialogs and
 * one-off events for the view. On creation it merges account, storage, configuration and the
 * media-backup switch into a SettingsConfig, turns each merge into items with createSettings and
 * publishes them through singleEvents. wantsToOpen maps each SettingsOption to a confirmation
 * dialog, a navigation direction, an email request or a log-gathering job. Results reach the view
 * through logResultEvent, emailSelectEvent and the base class's navigation and progress helpers.
 * All work runs in viewModelScope, so pending jobs stop when the view model is cleared.
 */
package com.elrovel.features.more.settings.view

import account.AccountInfoResult
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.sendfeedback.domain.ILogInteractor
import feedback.FeedbackMessageBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localization.StringLocalizator
import logging.Logger3 as Logger
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.ConfigurationResult
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.StorageResult
import ui.base.BaseViewModel

class SettingsViewModel : BaseViewModel() {

    /**
     * These property initializers run in declaration order before the init block below, so every
     * dependency is resolved before the combine in init subscribes.
     */
    private val configInteractor: ConfigurationInteractor = resolve()
    private val settingsInteractor: ISettingsInteractor = resolve()
    private val sendFeedbackInteractor: ILogInteractor = resolve()
    private val stringLocalizator: StringLocalizator = resolve()
    private val mediaBackupSettingsInteractor: IMediaBackupSettingsInteractor = resolve()
    private val feedbackMessageBuilder: FeedbackMessageBuilder = resolve()

    /**
     * The latest list is replayed, so a collector that starts after it was emitted still receives
     * it; an emit made while a collector has not yet taken the previous list suspends until it does.
     */
    val singleEvents = MutableSharedFlow<List<Any?>>(replay = 1)

    /**
     * With no replay and no buffer, a bundle emitted while nothing is collecting is dropped; while
     * a collector is active, emit suspends until it has received the bundle.
     */
    private val logResultFlow = MutableSharedFlow<Bundle>()
    val logResultEvent = logResultFlow.asSharedFlow()

    /**
     * A rendezvous channel: send suspends until the view receives, so a request waits rather than
     * being lost, and receiveAsFlow hands each value to a single collector only.
     */
    private val emailRequestChannel = Channel<String?>(0)
    val emailSelectEvent = emailRequestChannel.receiveAsFlow()

    private val logoutFlow = MutableSharedFlow<Boolean>()

    init {
        viewModelScope.launch {
            // combine emits nothing until all four flows have emitted once, then emits again
            // whenever any one changes, reusing the latest values of the others. For example,
            // toggling media backup yields a new SettingsConfig with the same account, storage and
            // configuration.
            combine(
                settingsInteractor.getAccount(true),
                configInteractor.getStorage(true),
                configInteractor.getConfiguration(true),
                mediaBackupSettingsInteractor.settings.observe().map { it.isEnabled }
            ) { accountRes: AccountInfoResult,
                storageRes: StorageResult,
                configRes: ConfigurationResult,
                isMediaUpload: Boolean ->
                Logger.debug("${accountRes.javaClass.simpleName} $storageRes $configRes $isMediaUpload")
                SettingsConfig(accountRes, storageRes, configRes, isMediaUpload)
            }.collect { config ->
                fillSettingsItems(createSettings(config))
            }
        }
    }

    data class SettingsConfig(
        val accountRes: AccountInfoResult,
        val storageRes: StorageResult,
        val configRes: ConfigurationResult,
        val isMediaUpload: Boolean
    )

    /**
     * Progress is switched off first, so an indicator left on by SEND_LOGS or WEB_PAGE does not
     * outlive the screen.
     */
    fun back() {
        viewModelScope.launch {
            globalProgress.emit(false)
            postBack()
        }
    }

    fun couldNotFindEmailApp() {
        viewModelScope.launch {
            postNavigation(
                AppDirections.showMessageDialog(
                    title = stringLocalizator.getString(R.string.open_email_app),
                    message = stringLocalizator.getString(R.string.could_not_find_email_app)
                )
            )
        }
    }

    /**
     * Emitting from a separate coroutine lets the combine collector return at once instead of
     * waiting on a slow singleEvents subscriber.
     */
    private fun fillSettingsItems(items: ArrayList<Any?>) {
        viewModelScope.launch {
            singleEvents.emit(items)
        }
    }

    fun handleLogoutWarning() {
        viewModelScope.launch {
            logoutFlow.emit(true)
        }
    }

    /**
     * Each call starts another collection that lasts until either flow completes or the scope is
     * cleared. zip pairs the nth account value with the nth storage value, so an extra emission
     * from one side waits for its partner.
     */
    fun onStart() {
        viewModelScope.launch {
            // The paired values are only logged, nothing is collected
            settingsInteractor.observeAccount()
                .zip(configInteractor.observeStorage()) { account: AccountInfoResult, storage: StorageResult ->
                    Logger.debug("${account.javaClass.simpleName} $storage")
                    account to storage
                }
                .collect { }
        }
    }

    /**
     * The resultKey passed here identifies the dialog's result for whoever reads it.
     */
    fun showError(title: String, message: String) {
        viewModelScope.launch {
            postNavigation(
                AppDirections.showMessageDialog(
                    title = title,
                    message = message,
                    resultKey = "UploadViewModel.UPLOADED_ERROR_KEY"
                )
            )
        }
    }

    /**
     * Every branch launches its own coroutine, so this returns immediately and two quick taps can
     * start two jobs.
     */
    fun wantsToOpen(option: SettingsOption) {
        when (option) {
            // Logout only asks for confirmation here; the choice comes back under
            // RESULT_KEY_LOGOUT and is not acted on in this method.
            SettingsOption.LOGOUT -> viewModelScope.launch {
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

            SettingsOption.STORAGE -> viewModelScope.launch {
                postNavigation(ActionOnlyNavDirections(2131361908))
            }

            SettingsOption.ACCOUNT -> viewModelScope.launch {
                postNavigation(ActionOnlyNavDirections(2131361906))
            }

            SettingsOption.SEND_LOGS -> viewModelScope.launch {
                globalProgress.emit(true)
                // take(1) uses only the first log result and then ends the collection, so this job
                // finishes instead of staying subscribed.
                sendFeedbackInteractor.logs()
                    .take(1)
                    .collect { result ->
                        globalProgress.emit(false)
                        // Building the bundle and emitting or navigating happen on the main
                        // dispatcher, whatever thread the log result arrived on.
                        withContext(Dispatchers.Main) {
                            // The body text comes from the feedback builder's localizator, while
                            // the subject and the dialogs use this class's stringLocalizator.
                            val localizator = feedbackMessageBuilder.stringLocalizator
                            // The bundle holds the recipient, subject and body; an attachment is
                            // added only when the logs were zipped.
                            val bundle = bundleOf(
                                PARAM_ERROR_REPORT_TO to "support@mail.example",
                                PARAM_ERROR_REPORT_SUBJECT to stringLocalizator.getString(R.string.send_email_subject),
                                PARAM_ERROR_REPORT_BODY to buildString {
                                    // Body layout: a manufacturer and model line, an Android
                                    // release and SDK level line, an app version line, three empty
                                    // lines, then the feedback type text. Appending getText
                                    // through a StringBuilder keeps only its characters, not any
                                    // styling.
                                    append("${Build.MANUFACTURER} ${Build.MODEL}")
                                    append("\n")
                                    append("Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})")
                                    append("\n")
                                    append(localizator.getString(R.string.feedback_app_version, "4.1.0", 141))
                                    append("\n")
                                    append("\n")
                                    append("\n")
                                    append("\n")
                                    append(localizator.getText(R.string.feedback_type))
                                    append("\n")
                                }
                            )
                            // The view receives a bundle only on success; a failure shows a dialog
                            // instead, and no email event is emitted.
                            when (result) {
                                is ILogInteractor.LogZipResult.Success -> {
                                    bundle.putString(PARAM_ERROR_REPORT_ATTACHMENT, result.zipFile)
                                    logResultFlow.emit(bundle)
                                }

                                is ILogInteractor.LogZipResult.Failure -> {
                                    postNavigation(
                                        AppDirections.showMessageDialog(
                                            title = stringLocalizator.getString(R.string.open_email_app),
                                            message = stringLocalizator.getString(R.string.failed_to_gather_logs)
                                        )
                                    )
                                }
                            }
                        }
                    }
            }

            SettingsOption.WEB_PAGE -> viewModelScope.launch {
                globalProgress.emit(true)
                // Unlike SEND_LOGS, this collect has no take, so every emission of getWebUrls
                // clears progress and posts another navigation, and progress stays on until the
                // first emission arrives.
                configInteractor.getWebUrls().collect { webUrls ->
                    globalProgress.emit(false)
                    postNavigation(AppDirections.showWebUrls(webUrls))
                }
            }

            SettingsOption.ABOUT -> viewModelScope.launch {
                postNavigation(ActionOnlyNavDirections(2131361907))
            }

            SettingsOption.CONTACT_SUPPORT -> viewModelScope.launch {
                // This coroutine stays suspended until the view receives from emailSelectEvent,
                // because the channel has no buffer.
                emailRequestChannel.send("support@mail.example")
            }
        }
    }

    /**
     * Each key is prefixed with the class name, so it does not collide with bundle or result keys
     * used elsewhere.
     */
    companion object {
        const val RESULT_KEY_LOGOUT = "SettingsViewModel.RESULT_KEY_LOGOUT"
        const val PARAM_ERROR_REPORT_TO = "SettingsViewModel.PARAM_ERROR_REPORT_TO"
        const val PARAM_ERROR_REPORT_SUBJECT = "SettingsViewModel.PARAM_ERROR_REPORT_SUBJECT"
        const val PARAM_ERROR_REPORT_BODY = "SettingsViewModel.PARAM_ERROR_REPORT_BODY"
        const val PARAM_ERROR_REPORT_ATTACHMENT = "SettingsViewModel.PARAM_ERROR_REPORT_ATTACHMENT"
    }
}
