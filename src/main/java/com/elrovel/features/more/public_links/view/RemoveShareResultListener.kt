/*
 * Handles a fragment result carrying MessageDialogFragment extras. It reads the positive flag,
 * which defaults to false, and the string parameter, and only on a positive result passes that
 * parameter to handleConfirmRemovePublicLink in viewModelScope.
 */
package com.elrovel.features.more.public_links.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logging.Logger3

class RemoveShareResultListener(private val fragment: PublicLinksFragment) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        Logger3.instance.debug("fragment remove share result ${bundle.getString("MessageDialogFragment.extras.PARAM")}")
        val viewModel = this.fragment.viewModel
        val positiveResult = bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
        // The bundle must carry PARAM whatever the result, or this throws.
        val param = bundle.getString("MessageDialogFragment.extras.PARAM")!!
        if (positiveResult) {
            viewModel.viewModelScope.launch {
                viewModel.handleConfirmRemovePublicLink(param)
            }
        }
    }
}
