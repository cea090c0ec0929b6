/*
 * Receives the result of a media permission request and passes it to the settings fragment's view
 * model. The view model then either turns backup on or resets the upload switch and shows an
 * error.
 */
package com.elrovel.features.more.settings.media_backup_settings.view

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import logging.Logger3 as Logger

class MediaBackupPermissionCallback(
    private val fragment: MediaBackupSettingsFragment,
) : ActivityResultCallback<Map<String, Boolean>> {
    /**
     * The returned map is not read; each permission is checked again against the system, so a
     * grant made earlier still counts even if this request did not include it.
     */
    override fun onActivityResult(isGranted: Map<String, Boolean>) {
        val context = fragment.requireContext()
        // READ_EXTERNAL_STORAGE is checked on every API level as the final fallback, so a grant of
        // it alone also passes on API 33 and above.
        val sdkInt = Build.VERSION.SDK_INT
        // Any media read permission available on this API level counts as granted
        val hasPermission =
            (
                sdkInt >= 33 &&
                    (
                        ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
                        )
                ) ||
                (
                    sdkInt >= 34 &&
                        ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED
                    ) ||
                ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
        Logger.error("permission is granted: $hasPermission")
        if (hasPermission) {
            fragment.viewModel.permissionSuccess()
        } else {
            fragment.viewModel.onPermissionFailure()
        }
    }
}
