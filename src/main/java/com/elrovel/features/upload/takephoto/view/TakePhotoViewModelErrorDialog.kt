/*
 * Opens a message dialog with the given title and message, and its result comes back under a fixed
 * error key.
 */
package com.elrovel.features.upload.takephoto.view

import com.elrovel.AppDirections

internal suspend inline fun TakePhotoViewModel.postErrorDialog(
    title: String,
    message: String,
) {
    postNavigation(
        AppDirections.showMessageDialog(
            title = title,
            message = message,
            resultKey = "TakePhotoViewModel.PARAM_ERROR_KEY",
        )
    )
}
