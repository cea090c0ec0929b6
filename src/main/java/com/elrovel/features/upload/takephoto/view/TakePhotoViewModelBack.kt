/*
 * Hides the global progress indicator before posting a back event.
 */
package com.elrovel.features.upload.takephoto.view

internal suspend inline fun TakePhotoViewModel.back() {
    globalProgress.emit(false)
    postBack()
}
