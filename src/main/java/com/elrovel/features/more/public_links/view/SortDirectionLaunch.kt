/*
 * Scrolls the list back to the top by launching needResetListToTop(true) in the view model's
 * scope.
 */
package com.elrovel.features.more.public_links.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private fun PublicLinksViewModel.resetListOnSortChange() {
    // The function returns at once, and the launched reset is cancelled together with
    // viewModelScope.
    viewModelScope.launch {
        needResetListToTop(
            value = true
        )
    }
}
