package com.elrovel.features.more.settings.cache_settings.view

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class ClearCacheClickListener(private val fragment: CacheSettingsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        with(fragment.viewModel) {
            viewModelScope.launch {
                // drop(1) skips the first state delivered, so the clear decision waits for the
                // next backup state.
                backupStateFlow.drop(1).collect(ClearResultCollector(this@with))
            }
        }
    }
}
