/*
 * Asks the event channel to request the Android camera permission.
 */
package com.elrovel.features.upload.takephoto.view

internal suspend inline fun TakePhotoViewModel.requestCameraPermission() {
    eventChannel.request(android.Manifest.permission.CAMERA)
}
