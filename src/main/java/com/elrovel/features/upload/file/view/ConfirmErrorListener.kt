/*
 * Forwards any fragment result to the view model's confirmErrorMessage, ignoring both key and
 * bundle.
 */
package com.elrovel.features.upload.file.view

import android.os.Bundle

class ConfirmErrorListener(private val fragment: UploadFileFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, result: Bundle) {
        fragment.getViewModel().confirmErrorMessage()
    }
}
