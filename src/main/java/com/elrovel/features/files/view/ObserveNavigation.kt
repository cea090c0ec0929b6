/*
 * Navigates with the NavController that belongs to this fragment whenever an action is emitted. An
 * IllegalArgumentException from navigate, such as an action that the current destination does not
 * know, is logged and dropped instead of crashing the screen.
 */
package com.elrovel.features.files.view

import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import timber.log.Timber

private suspend fun FilesFragment.observeNavigation(navigationAction: NavDirections) {
    Timber.i("$this navigation action $navigationAction")
    try {
        NavHostFragment.findNavController(this).navigate(navigationAction)

    } catch (e: IllegalArgumentException) {
        Timber.e("error ${e}")
    }
}

/** Navigates with this screen's controller. */
internal fun initObserveNavigation(fragment: FilesFragment): suspend (NavDirections) -> Unit =
    { fragment.observeNavigation(it) }
