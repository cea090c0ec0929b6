/*
 * Takes the document picker's result, logs it, and hands its string form to the view model as the
 * destination for saving a file.
 */
package com.elrovel.features.files.view

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

class DocumentPickerResultListener(private val fragment: FilesFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        uri as Uri?
        val logger = Timber
        logger.tag("FilesFragment")
        logger.d("document result uri: $uri")
        val viewModel = fragment.viewModel
        // A cancelled pick gives a null uri, which is passed on as a null destination rather than
        // skipped.
        val destination = uri?.toString()
        viewModel.viewModelScope.launch {
            viewModel.onDestinationToSaveFileChoose(destination)
        }
    }
}
