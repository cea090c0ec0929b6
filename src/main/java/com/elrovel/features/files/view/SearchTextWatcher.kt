package com.elrovel.features.files.view

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Trims the search text and, when it changed, hands it to the view model from the
 * lifecycle scope of the fragment's view.
 */
internal class SearchTextWatcher(
    private val fragment: FilesFragment,
) : TextWatcher {
    /**
     * Starts empty, so a blank field sends no query at first.
     */
    internal var lastQuery: String = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s.toString().trim()
        // Edits that only add or remove surrounding spaces trim to the same query and send
        // nothing.
        if (query == lastQuery) return
        lastQuery = query
        // Tied to the view's lifecycle, so a pending call is cancelled when the view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewModel.searchTextChanged(query)
            query.searchAfterDelay(this@SearchTextWatcher, fragment)
        }
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
