package com.elrovel.features.files.view

import androidx.navigation.NavDirections
import k9.d_2

private suspend fun FilesFragment.observeParentNavigation(navigationAction: NavDirections) {
    d_2.a.e("$this parent navigation action $navigationAction")
    try {
        // This uses the controller looked up from requireActivity(); a failing action is only
        // logged.
        androidx.navigation.a_2.b(requireActivity()).navigate(
            navigationAction
        )
    } catch (e: IllegalArgumentException) {
        d_2.a.b("error")
    }
}
