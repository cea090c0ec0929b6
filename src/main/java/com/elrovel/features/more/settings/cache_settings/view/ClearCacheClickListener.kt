/*
 * Turns each click into one clear-cache attempt by passing the first backup state from the
 * fragment's view model to a fresh ClearResultCollector.
 */
package com.elrovel.features.more.settings.cache_settings.view

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ClearCacheClickListener(private val fragment: CacheSettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        with(fragment.viewModel) {
            // Runs in the view model's scope, not the view's.
            viewModelScope.launch {
                // Only the current backup state decides, once per click.
                ClearResultCollector(this@with).emit(backupStateFlow.first())
            }
        }
    }
}
