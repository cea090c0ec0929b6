package com.elrovel.features.media.media_content.view

import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.launch

class RefreshStatusObserver(private val fragment: MediaContentFragment) :
    (CombinedLoadStates) -> Unit {
    override fun invoke(state: CombinedLoadStates) {
        // Every refresh state except Loading launches a refresh-status update in the view model's scope.
        if (state.refresh != LoadState.Loading) {
            with(fragment.viewModel) {
                viewModelScope.launch { changeRefreshStatus(viewModel = this@with) }
            }
        }
    }
}
