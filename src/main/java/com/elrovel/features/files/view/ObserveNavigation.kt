package com.elrovel.features.files.view

import androidx.navigation.NavDirections
import app.extensions.NavControllerFinder
import k9.d_2

private suspend fun FilesFragment.observeNavigation(navigationAction: NavDirections) {
    d_2.a.e("$this navigation action $navigationAction")
    // An action that is not valid from the current destination throws here and is only logged.
    try {
        NavControllerFinder.findNavController(this).navigate(navigationAction)

    } catch (e: IllegalArgumentException) {
        d_2.a.b("error ${e}")
    }
}
