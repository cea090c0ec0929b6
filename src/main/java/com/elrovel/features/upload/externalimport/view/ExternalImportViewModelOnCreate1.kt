/*
 * Picks the media read permissions to request from the device's API level and sends that array on
 * permissionsChannel.
 */
package com.elrovel.features.upload.externalimport.view

import android.Manifest
import android.os.Build
import android.os.Build.VERSION.SDK_INT

internal class ExternalImportViewModelOnCreate1(
    private val viewModel: ExternalImportViewModel
) {
    suspend operator fun invoke() {
        // From API 34 the partial-access permission is added, API 33 asks for images and video
        // only, and older releases fall back to READ_EXTERNAL_STORAGE, so an API 30 device gets a
        // one-element array.
        val neededPermissions = if (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        } else if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        viewModel.permissionsChannel.send(neededPermissions)
    }
}
