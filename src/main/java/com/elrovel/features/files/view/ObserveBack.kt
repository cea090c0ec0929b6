/*
 * On each back event, pops the navigation stack and finishes the hosting activity when nothing is
 * left to pop.
 */
package com.elrovel.features.files.view

import androidx.navigation.fragment.findNavController
import timber.log.Timber

internal fun FilesFragment.observeBackEvent() {
    viewModel.back.observe {
        Timber.d("back event $this")
        val navController = findNavController()
        if (!navController.navigateUp()) {
            requireActivity().finish()
        }
    }
}
