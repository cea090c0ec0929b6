/*
 * Paging load-state callback for the public links list: it logs each refresh state and, whenever
 * refresh is anything but Loading (that is, NotLoading or Error), launches changeRefreshStatus in
 * viewModelScope.
 */
package com.elrovel.features.more.public_links.view

import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.launch
import logging.Logger3

class PublicLinksLoadStateListener(private val fragment: PublicLinksFragment) : (CombinedLoadStates) -> Unit {

    override fun invoke(state: CombinedLoadStates) {
        Logger3.instance.debug("addLoadStateListener state.refresh: ${state.refresh}")
        if (state.refresh != LoadState.Loading) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch {
                viewModel.changeRefreshStatus()
            }
        }
    }
}
