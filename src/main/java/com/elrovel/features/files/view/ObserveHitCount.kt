/*
 * Shows the search hit count text when the view model supplies one and hides the label on null.
 */
package com.elrovel.features.files.view

import android.view.View

internal fun FilesFragment.observeHitCount() {
    viewModel.searchHitCount.observe {
        binding.run {
            textViewSearchHits.apply {
                text = it
                visibility = if (it != null) View.VISIBLE else View.GONE
            }
        }
    }

}
