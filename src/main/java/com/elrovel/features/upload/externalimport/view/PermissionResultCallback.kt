/*
 * Handles the result of the media permission request for the import screen. It reads no value from
 * the returned map and instead asks ContextCompat for the current state of each read permission.
 * When access exists and at most 50 files are pending, it marks the upload as started in
 * savedState and runs the extraction on the IO dispatcher; otherwise it shows a localized error
 * through the view model.
 */
package com.elrovel.features.upload.externalimport.view

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.elrovel.R
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

/**
* Callback que tem a resposta da solicitação da permissão do usuário para importar do armazenamento
* externo.
*
* @param fragment Fragmento que possui a tela de importação.
*/
class PermissionResultCallback(
    private val fragment: ExternalImportFragment
) : ActivityResultCallback<Map<String,  Boolean>> {
    override fun onActivityResult(isGranted: Map<String, Boolean>) {
        // On API 32 the TIRAMISU checks evaluate to false, so only READ_EXTERNAL_STORAGE can give
        // access; on API 34 a partial visual selection alone is enough.
        val context = fragment.requireContext()
        // Basta qualquer uma das permissões de leitura de mídia (inclusive o acesso parcial)
        val hasPermission = (SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) ==
                        PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) ==
                        PERMISSION_GRANTED)) ||
                (SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        ) == PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PERMISSION_GRANTED
        Logger.instance.e("permission is granted: $hasPermission")
        if (hasPermission) {
            val viewModel = fragment.viewModel
            // Exactly 50 files still proceeds; 51 or more shows the capped-upload message with 50
            // as its format argument.
            if (viewModel.viewModelDelegate.value.filesToImport.size <= 50) {
                // The started flag is written before the coroutine launches, so it stays set even
                // if extraction later fails.
                viewModel.savedState["ExternalImportViewModel.PARAM_UPLOAD_FILE_STARTED"] = true
                viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                    ExternalImportViewModelPermissionSuccess1(viewModel)()
                }
            } else {
                viewModel.showError(
                    viewModel.stringLocalizator.getString(
                        R.string.upload_is_capped_to_maximum_x_items_for_pro_users,
                        50
                    )
                )
            }
        } else {
            val viewModel = fragment.viewModel
            viewModel.showError(viewModel.stringLocalizator.getString(R.string.permission_to_read_media_files_is_needed))
        }
    }
}
