/*
 * Shows or hides the search bar whenever the view model toggles search, moving input focus and the
 * soft keyboard along with it.
 */
package com.elrovel.features.files.view

import android.view.View
import extensions.hideKeyboard
import extensions.showKeyboard

internal fun FilesFragment.observeEnabledSearchView() {
    viewModel.observeEnableSearchView().observe {

        // Rebuilds the options menu so its items can follow the new search state.
        requireActivity().invalidateOptionsMenu()

        binding.run {
            groupSearch.visibility = if (it) View.VISIBLE else View.GONE
            if (!it) {
                textViewSearchHits.visibility = if (it) View.VISIBLE else View.GONE
            }

            if (it) {
                textInputSearch.editText!!.run {
                    requestFocus()
                    // The keyboard is shown 100 ms later, after the field has taken focus.
                    postDelayed({ this@observeEnabledSearchView.showKeyboard() }, 100)
                }
            } else {
                textInputSearch.editText!!.run {
                    clearFocus()
                    hideKeyboard()
                }
            }

        }

    }
}
