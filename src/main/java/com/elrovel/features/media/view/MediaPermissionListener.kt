package com.elrovel.features.media.view

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import kotlinx.coroutines.launch

/**
 * Re-reads the current permission state instead of trusting the result map, which is never read,
 * so a partial grant such as user-selected media only still counts as access.
 */
class MediaPermissionListener(
    private val fragment: MediaFragment
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(isGranted: Map<String, Boolean>) {
        val context = fragment.requireContext()
        val sdkInt = Build.VERSION.SDK_INT
        // Access counts as granted when any media read permission of this API level is held
        val granted = (sdkInt >= 33 &&
                (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED)) ||
                (sdkInt >= 34 &&
                        ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
        Timber.i("permission is granted: $granted")
        val viewModel = fragment.viewModel
        if (granted) {
            // A missing dialog result falls back to "", which matches neither branch, so no hint
            // setting is saved.
            when (viewModel.savedState.get<String>(MediaViewModel.MEDIA_HINT_DIALOG_RESULT) ?: "") {
                MediaViewModel.MEDIA_HINT_DIALOG_POSITIVE_RESULT -> {
                    viewModel.viewModelScope.launch {
                        // A positive result saves the hint settings with the interactor's default
                        // arguments.
                        viewModel.mediaInteractor.saveMediaHintSettings()
                    }
                }
                MediaViewModel.MEDIA_HINT_DIALOG_NEUTRAL_RESULT -> {
                    viewModel.viewModelScope.launch {
                        viewModel.mediaInteractor.saveMediaHintSettings(showInFuture = false)
                    }
                }
            }
        }
    }
}
