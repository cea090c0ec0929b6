/*
 * Closes the file search on click by launching the view model's suspending closeSearch in the view
 * model's coroutine scope.
 */
package com.elrovel.features.files.view

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CloseSearchClickListener(private val fragment: FilesFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.closeSearch()
        }
    }
}
