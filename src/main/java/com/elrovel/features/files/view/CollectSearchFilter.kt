/*
 * Mirrors each emitted search filter into the search field, treating null as empty text.
 */
package com.elrovel.features.files.view

internal suspend fun FilesFragment.collectSearchFilter() = viewModel.searchFilter.collect {
    with(binding) {
        val search = it ?: ""
        searchEditText.setText(search)
        if (search.isNotEmpty()) {
            val length = search.length
            // Puts the caret at the end.
            searchEditText.setSelection(length)
        }
    }

}
