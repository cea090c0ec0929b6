/*
 * A paging load-state callback that asks the view model to update its refresh status once the
 * list's refresh phase is no longer loading.
 */
package com.elrovel.features.selectdestination.view

import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.launch
import logging.Logger3

class RefreshStateListener(private val fragment: SelectDestinationFragment) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        Logger3.instance.log("addLoadStateListener state.refresh: " + loadStates.refresh)
        // Both NotLoading and Error pass this check, so a failed refresh also triggers the call.
        if (loadStates.refresh != LoadState.Loading) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch { viewModel.changeRefreshStatus() }
        }
    }
}
