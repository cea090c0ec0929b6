/*
 * Handles two kinds of activity result for the upload fragment, chosen by kind: 0 is a permission
 * request, and any other value is content picking. For kind 0 the result object is ignored and the
 * granted state is read again from the system. A grant moves the view model on to picking, and a
 * denial shows a localized error dialog. For other kinds the result is cast to a nullable Uri,
 * which either starts the import or reports failure.
 */
package com.elrovel.features.upload.file.view

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import com.elrovel.R
import timber.log.Timber
import androidx.core.content.ContextCompat

class UploadFileCallback(
    private val fragment: UploadFileFragment,
    private val kind : Int,
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            // Reading the state again keeps the check the same whatever map the permission
            // launcher returns.
            0 -> {
                val context: Context = fragment.requireContext()
                // Granted when any media read permission of this SDK level or the legacy storage permission is granted
                val hasMediaReadPermissions: Boolean =
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0 ||
                                    ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == 0)) ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                                    ContextCompat.checkSelfPermission(
                                        context,
                                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                                    ) == 0) ||
                            ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0

                Timber.i("permission is granted: $hasMediaReadPermissions")

                // One grant is enough, so partial media access still goes on to permissionSuccess.
                if (hasMediaReadPermissions) {
                    val viewModel: UploadFileViewModel = fragment.getViewModel()
                    viewModel.permissionSuccess()
                } else {
                    val viewModel2: UploadFileViewModel = fragment.getViewModel()
                    // The localized text goes to showError, which opens a message dialog with
                    // PARAM_ERROR_KEY as its result key.
                    val string: String = viewModel2.stringLocalizator.getString(
                        (R.string.error_permissions_denied)
                    )
                    viewModel2.showError(string)
                }
            }

            else -> {
                // A null result, as when nothing is picked, takes the failure path and ends in
                // postBack.
                Timber.i("GetContent callback ${(result as Uri?)}")
                val uri : Uri? = (result as Uri?)
                if (uri != null) {
                    fragment.getViewModel().onImportInformationSuccess(uri)
                } else {
                    fragment.getViewModel().onImportInformationFailed()
                }
            }
        }
    }
}
