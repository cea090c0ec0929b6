/*
 * Handles the logout dialog's result: only a positive flag, which defaults to false when missing,
 * starts handleLogoutWarning, and the key is not checked.
 */
package com.elrovel.features.more.settings.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SettingsLogoutResultListener(
    private val fragment: SettingsFragment
) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        val vmc = fragment.viewModel
        if (bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)) {
            vmc.viewModelScope.launch { vmc.handleLogoutWarning() }
        }
    }
}
