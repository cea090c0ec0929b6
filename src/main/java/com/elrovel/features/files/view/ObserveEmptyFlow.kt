/*
 * Switches between the file list and an empty-state message: a non-null value is shown as the
 * message text and hides the list, while null brings the list back.
 */
package com.elrovel.features.files.view

import android.view.View
import timber.log.Timber

internal fun FilesFragment.observeEmptyFlow() {
    viewModel.emptyFlow.observe { value ->

        Timber.d("initObserveEmptyFlow ${value}")

        binding.run {

            if (value != null) {
                recyclerView.visibility = View.GONE
                textViewEmpty.apply {
                    visibility = View.VISIBLE
                    text = value
                }

            } else {
                recyclerView.visibility = View.VISIBLE
                textViewEmpty.visibility = View.GONE

            }
        }

    }
}
