/*
 * Turns fragment results from the select-destination screen's dialogs into view model calls, each
 * launched as a coroutine in the view model's viewModelScope.
 */
package com.elrovel.features.selectdestination.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// type 0 confirms the upload, any other type handles the create-folder input dialog result
class DialogResultListener(private val fragment: SelectDestinationFragment, private val type: Int) :
    (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // The view model is read from the fragment on each result rather than kept, so the
        // listener does not hold a view model reference between results.
        val viewModel = fragment.viewModel
        when (type) {
            0 -> viewModel.viewModelScope.launch { viewModel.confirmUpload() }
            else -> {
                // Missing keys default to false and null, so a cancelled or absent result creates
                // nothing.
                val positive = bundle.getBoolean("InputDialogFragment.extras.POSITIVE_RESULT", false)
                val folderName = bundle.getString("InputDialogFragment.extras.VALUE_RESULT")
                // A blank name such as "   " is dropped.
                if (positive && folderName != null && folderName.isNotBlank()) {
                    // Folder creation runs on the view model's io dispatcher instead of the
                    // scope's default dispatcher.
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                        viewModel.createFolder(folderName)
                    }
                }
            }
        }
    }
}
