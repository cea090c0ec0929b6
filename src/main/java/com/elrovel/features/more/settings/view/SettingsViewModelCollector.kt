/*
 * Carries on work started by SettingsViewModel or its fragment: kind picks how to treat each
 * emitted value and what target is cast to. Kind 0 turns a SettingsConfig snapshot into the
 * ordered settings list. Kind 1 passes a feedback report on, and kind 2 opens the help URL or
 * shows an error; both clear the global progress flag first. Any other kind builds an e-mail
 * intent from a bundle and starts it from the fragment. A kind paired with the wrong value type or
 * target fails with a ClassCastException.
 */
package com.elrovel.features.more.settings.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import com.elrovel.features.more.settings.domain.IAccountInteractor
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO
import com.elrovel.R
import app.extensions.ErrorMessages
import feedback.FeedbackReport
import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settingsitems.ListItem
import settingsitems.ViewCacheSettings
import settingsitems.ViewLogout
import settingsitems.ViewSendFeedback
import java.io.File

class SettingsViewModelCollector(
    val kind: Int,
    val target: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val config = value as SettingsViewModel.SettingsConfig
                val vm = target as SettingsViewModel

                // All three results must succeed; otherwise an empty list replaces any earlier
                // list in the replay cache.
                if (config.accountRes is IAccountInteractor.AccountInfoResult.Success && config.storageRes is IConfigurationInteractor.StorageResult.Success && config.configRes is IConfigurationInteractor.ConfigurationResult.Success) {
                    val accountData = (config.accountRes as IAccountInteractor.AccountInfoResult.Success).data
                    val storageData = (config.storageRes as IConfigurationInteractor.StorageResult.Success).data
                    val configData = (config.configRes as IConfigurationInteractor.ConfigurationResult.Success).data
                    val isMediaUpload = config.isMediaUpload

                    val items = mutableListOf<ListItem>()
                    val localizator = vm.stringLocalizator

                    // The Account header needs both account and storage data, but either row can
                    // still be added alone below.
                    if (accountData != null && storageData != null) {
                        items.add(ViewSettingsDTO.ViewHeader(localizator.getString(R.string.Account)))
                    }

                    if (accountData != null) {
                        // Both names give "first last", a first name alone is used by itself,
                        // otherwise the last name is used, and null becomes empty; e.g. "A" and
                        // "B" give "A B", "" and null give "".
                        val name = (if (!accountData.firstName.isNullOrEmpty() && !accountData.lastName.isNullOrEmpty()) "${accountData.firstName} ${accountData.lastName}" else if (!accountData.firstName.isNullOrEmpty()) accountData.firstName else accountData.lastName) ?: ""
                        items.add(ViewSettingsDTO.ViewAccountInfo(name, accountData.username))
                    }

                    if (storageData != null) {
                        // formatFileSize turns byte counts into readable sizes for the context's
                        // locale, e.g. 1500000 used bytes shows as about 1.5 MB.
                        val used = Formatter.formatFileSize(localizator.context, storageData.used)
                        val total = Formatter.formatFileSize(localizator.context, storageData.size)
                        items.add(ViewSettingsDTO.ViewStorage(used, total))
                    }

                    // Logout, cache settings, the General header, help, send feedback, licenses
                    // and the version row are always present; only the Account header, account,
                    // storage and media backup rows depend on the data.
                    items.add(ViewLogout)

                    if (configData.hasMediaBackup) {
                        // The label names what a tap would do: turn off while upload is on, turn
                        // on otherwise.
                        val text = if (isMediaUpload) localizator.getString(R.string.media_backup_turn_off) else localizator.getString(R.string.media_backup_turn_on)
                        items.add(ViewSettingsDTO.ViewMediaBackup(text))
                    }

                    items.add(ViewCacheSettings)
                    items.add(ViewSettingsDTO.ViewHeader(localizator.getString(R.string.General)))
                    items.add(ViewSettingsDTO.ViewOpenHelp(localizator.getString(R.string.Settings_Help)))
                    items.add(ViewSendFeedback)
                    items.add(ViewSettingsDTO.ViewOpenSourceLicenses(localizator.getString(R.string.Settings_OpenSourceLicenses)))
                    items.add(ViewSettingsDTO.ViewAppVersion(localizator.getString(R.string.Settings_App_Version_And_Build)))

                    // The list is published from a new coroutine, so this emit returns before the
                    // list reaches singleEvents.
                    vm.viewModelScope.launch { vm.fillSettingsItems(items) }
                } else {
                    vm.singleEvents.emit(emptyList())
                }
            }
            1 -> {
                val report = value as FeedbackReport
                val vm = target as SettingsViewModel
                vm.globalProgress.emit(false)
                // openErrorReport emits navigation and builds the mail bundle, so it runs on the
                // main dispatcher, while this collector was started on computation.
                withContext(vm.dispatchers.main) { vm.openErrorReport(report) }
            }
            2 -> {
                val result = value as IConfigurationInteractor.WebUrlsResult
                val vm = target as SettingsViewModel
                vm.globalProgress.emit(false)
                if (result is IConfigurationInteractor.WebUrlsResult.Success) {
                    val urls = result.data
                    // A success with null data opens nothing and shows no error.
                    if (urls != null) {
                        vm.wantsToOpenChannel.send(urls.helpUrl)
                    }
                } else if (result is IConfigurationInteractor.WebUrlsResult.Error) {
                    // An error whose message maps to null or empty is dropped without a dialog;
                    // progress was already cleared above.
                    val message = ErrorMessages.getMessage(result.error, vm.stringLocalizator)
                    if (!message.isNullOrEmpty()) {
                        val title = vm.stringLocalizator.getString(R.string.Error)
                        vm.viewModelScope.launch { vm.showError(title, message) }
                    }
                } else {
                    // Any other subtype of WebUrlsResult ends here and throws.
                    throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Opens an e-mail client with the error report; an attachment is shared through the FileProvider
                val bundle = value as Bundle
                val fragment = target as SettingsFragment
                // ACTION_SENDTO with a mailto URI limits the matching apps to e-mail handlers; the
                // extras repeat recipient, subject and body for apps that read them instead of the
                // URI.
                val intent = Intent(Intent.ACTION_SENDTO)
                // Uri.encode percent-escapes each part so spaces, newlines and '&' in the body
                // don't break the mailto query; e.g. a space becomes %20 and a newline %0A.
                val to = Uri.encode(bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_TO"))
                val subject = Uri.encode(bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_SUBJECT"))
                val body = Uri.encode(bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_BODY"))
                intent.setData(Uri.parse("mailto:" + to + "?subject=" + subject + "&body=" + body))
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_TO")))
                intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_SUBJECT"))
                intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_BODY"))

                if (bundle.containsKey("SettingsViewModel.PARAM_ERROR_REPORT_ATTACHMENT")) {
                    // The !! holds as long as openErrorReport only sets this key with the zip path
                    // of a successful result.
                    val attachmentPath = bundle.getString("SettingsViewModel.PARAM_ERROR_REPORT_ATTACHMENT")!!
                    val attachmentFile = File(attachmentPath)
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // paths configured for this authority.
                    val uri = FileProvider.getUriForFile(fragment.requireContext(), "com.elrovel.elrovel.fileProvider", attachmentFile)
                    fragment.requireContext().grantUriPermission("com.elrovel.elrovel.fileProvider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    fragment.requireContext().grantUriPermission("com.elrovel.elrovel.fileProvider", uri, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

                    // Each activity that can handle the intent gets read access to the URI through
                    // its package, so whichever mail app is picked can open the attachment.
                    val resolvedInfoList = fragment.requireContext().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolvedInfo in resolvedInfoList) {
                        val packageName = resolvedInfo.activityInfo.packageName
                        val fileExists = attachmentFile.exists()
                        Timber.d("resolvedIntentInfo $packageName for $uri fileExists:$fileExists")
                        fragment.requireContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                try {
                    // With no mail app, startActivity throws, and the catch shows a message dialog
                    // instead of crashing.
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val vm = fragment.viewModel
                    vm.viewModelScope.launch { vm.couldNotFindEmailApp() }
                }
            }
        }
    }
}
