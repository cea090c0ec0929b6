package com.elrovel.features.files.view

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DocumentPickerResultListener(private val fragment: FilesFragment) : e.a_2 {
    override fun a(uri: Any?) {
        uri as Uri?
        val logger = k9.d_2.a
        logger.h("FilesFragment")
        logger.a("document result uri: $uri")
        val viewModel = fragment.getViewModel()
        // A null uri is not ignored; it is forwarded as a null destination.
        val destination = uri?.toString()
        viewModel.viewModelScope.launch {
            viewModel.onDestinationToSaveFileChoose(destination)
        }
    }
}
