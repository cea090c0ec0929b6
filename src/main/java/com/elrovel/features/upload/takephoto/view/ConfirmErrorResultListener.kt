/*
 * Handles a fragment result by posting a back event from the view model's scope; the request key
 * and bundle are ignored.
 */
package com.elrovel.features.upload.takephoto.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ConfirmErrorResultListener(private val view: TakePhotoFragment) :
    (String, Bundle) -> Unit {
    
    override fun invoke(p1: String, p2: Bundle) {
        with(viewModel) {
            viewModelScope.launch {
                postBack()
            }
        }
    }
    
    /**
     * Read through the fragment on each access rather than stored.
     */
    private inline val viewModel get() = view.viewModel
}
