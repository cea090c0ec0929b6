package com.elrovel.features.files.view

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import com.elrovel.features.files.view.dto.ViewFileDTO
import extensions.hideKeyboard
import extensions.showKeyboard

// The observers FilesFragment.onViewCreated attaches to the view model's flows.

/** Hands each page set to the files adapter. */
internal fun initObserveFiles(fragment: FilesFragment): suspend (PagingData<ViewFileDTO>) -> Unit =
    { fragment.filesAdapter.submitData(it) }

/** The empty text, when there is one, replaces the list. */
internal fun initObserveEmptyFlow(fragment: FilesFragment): suspend (String?) -> Unit = { message ->
    fragment.binding.run {
        recyclerView.visibility = if (message != null) View.GONE else View.VISIBLE
        textViewEmpty.visibility = if (message != null) View.VISIBLE else View.GONE
        textViewEmpty.text = message
    }
}

/** Shows or hides the search field, with the keyboard, and refreshes the menu. */
internal fun initObserveEnabledSearchView(fragment: FilesFragment): suspend (Boolean) -> Unit = { enabled ->
    fragment.requireActivity().invalidateOptionsMenu()
    fragment.binding.run {
        groupSearch.visibility = if (enabled) View.VISIBLE else View.GONE
        if (!enabled) textViewSearchHits.visibility = View.GONE
        val editText = textInputSearch.editText!!
        if (enabled) {
            editText.requestFocus()
            editText.postDelayed({ editText.showKeyboard() }, 100)
        } else {
            editText.clearFocus()
            editText.hideKeyboard()
        }
    }
}

/** While searching, the number of hits is shown under the search field. */
internal fun initObserveHitCount(fragment: FilesFragment): suspend (String?) -> Unit = { hits ->
    fragment.binding.textViewSearchHits.run {
        text = hits
        visibility = if (hits != null) View.VISIBLE else View.GONE
    }
}

/** Back leaves this folder, or the app at the top. */
internal fun initObserveBack(fragment: FilesFragment): suspend (Unit) -> Unit = {
    if (!fragment.findNavController().navigateUp()) {
        fragment.requireActivity().finish()
    }
}
