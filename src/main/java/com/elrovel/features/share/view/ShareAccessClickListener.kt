/*
 * Dispatches the share screen's access buttons by mode. Mode 0 saves and 1 starts the access-date
 * choice. Modes 2 and 3 step the view-count limit down or up, and any other value navigates back.
 */
package com.elrovel.features.share.view

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ShareAccessClickListener(
    private val fragment: ShareFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.viewModel.apply {
                    // Because it is launched in viewModelScope, the suspending call follows the
                    // view model's lifetime rather than the view's.
                    viewModelScope.launch {
                        save()
                    }
                }
            }

            1 -> {
                fragment.viewModel.apply {
                    viewModelScope.launch {
                        chooseAccessDate()
                    }
                }
            }

            2 -> {
                fragment.viewModel.apply {
                    val maxDecrementAllowedAccessByLinkViews =
                        shareState.value.limitAccessNumberViewsValue - 1

                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        limitAccessNumberViewsValue = if (maxDecrementAllowedAccessByLinkViews <= 0) 1 else maxDecrementAllowedAccessByLinkViews,
                    )
                }
            }

            3 -> {
                fragment.viewModel.apply {
                    val maxIncrementAllowedAccessByLinkViews =
                        shareState.value.limitAccessNumberViewsValue + 1

                    // No upper bound is applied here, so 4 simply becomes 5.
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        limitAccessNumberViewsValue = maxIncrementAllowedAccessByLinkViews,
                    )
                }
            }

            else -> {
                fragment.viewModel.navigateBack()
            }
        }
    }
}
