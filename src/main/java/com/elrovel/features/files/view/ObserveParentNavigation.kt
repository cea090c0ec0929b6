/*
 * Navigates with the controller of the activity's navigation_host_fragment instead of this
 * fragment's own, so the action applies at the activity level. An IllegalArgumentException from
 * the lookup or from navigate is logged without its details and is otherwise ignored.
 */
package com.elrovel.features.files.view

import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.elrovel.R
import timber.log.Timber

private suspend fun FilesFragment.observeParentNavigation(navigationAction: NavDirections) {
    Timber.i("$this parent navigation action $navigationAction")
    try {
        Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment).navigate(
            navigationAction
        )
    } catch (e: IllegalArgumentException) {
        Timber.e("error")
    }
}

/** Navigates with the activity's main controller. */
internal fun initObserveParentNavigation(fragment: FilesFragment): suspend (NavDirections) -> Unit =
    { fragment.observeParentNavigation(it) }
