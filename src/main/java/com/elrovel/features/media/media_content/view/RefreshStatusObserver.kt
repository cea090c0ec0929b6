package com.elrovel.features.media.media_content.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RefreshStatusObserver(private val fragment: MediaContentFragment) :
    (z0.a_2) -> Unit {
    override fun invoke(state: z0.a_2) {
        // Every state except z0.g_2.b launches a refresh-status update in the view model's scope.
        if (state.a != z0.g_2.b) {
            with(fragment.viewModel) {
                viewModelScope.launch { changeRefreshStatus(viewModel = this@with) }
            }
        }
    }
}
