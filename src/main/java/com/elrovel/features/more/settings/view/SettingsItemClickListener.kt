/*
 * Sends a tapped settings row to the matching SettingsViewModel action. The view model is read
 * from the fragment on each tap, and each call runs in its viewModelScope. Rows with no branch,
 * such as headers, account info, storage or the app version, do nothing.
 */
package com.elrovel.features.more.settings.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO
import kotlinx.coroutines.launch
import settingsitems.ListItem
import settingsitems.ViewCacheSettings
import settingsitems.ViewLogout
import settingsitems.ViewSendFeedback

class SettingsItemClickListener(
    private val fragment: SettingsFragment
) : (ListItem) -> Unit {
    override fun invoke(item: ListItem) {
        val vmc = fragment.viewModel
        // Only send feedback runs on the computation dispatcher, where openSendFeedback starts
        // zipping the logs.
        when (item) {
            is ViewLogout -> { vmc.viewModelScope.launch { vmc.openLogout() } }
            is ViewSettingsDTO.ViewMediaBackup -> { vmc.viewModelScope.launch { vmc.openMediaBackup() } }
            is ViewCacheSettings -> { vmc.viewModelScope.launch { vmc.openCacheSettings() } }
            is ViewSendFeedback -> { vmc.viewModelScope.launch(vmc.dispatchers.computation) { vmc.openSendFeedback() } }
            is ViewSettingsDTO.ViewOpenHelp -> { vmc.viewModelScope.launch { vmc.openHelp() } }
            is ViewSettingsDTO.ViewOpenSourceLicenses -> { vmc.viewModelScope.launch { vmc.openSourceLicenses() } }
            is ViewSettingsDTO.ViewContactSupport -> { vmc.viewModelScope.launch { vmc.openContactSupport() } }
        }
    }
}
