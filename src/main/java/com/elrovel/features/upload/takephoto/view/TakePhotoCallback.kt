/*
 * Receives both the camera permission result and the take-photo result, and uses mode to tell them
 * apart. A granted permission marks the upload as started in saved state, then collects a new
 * photo URI path from the UI state into the view model's state. A denied permission shows an
 * error. A successful photo shows the global progress, resolves the saved photo path into files on
 * the IO dispatcher and passes them to ExtractResultCollector. A failed photo posts a back event.
 */
package com.elrovel.features.upload.takephoto.view

import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.elrovel.R
import com.elrovel.common.domain.file.entity.FilePath
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch

internal class TakePhotoCallback(private val view: TakePhotoFragment, private val mode: Int) :
    ActivityResultCallback<Boolean> {
    
    override fun onActivityResult(granted: Boolean) {
        // mode 0 handles the camera permission result, any other mode the take-photo result
        when (mode) {
            0 -> {
                with(viewModel) {
                    logger.e("permission is granted: $granted")
                    if (granted) {
                        savedState["TakePhotoViewModel.PARAM_UPLOAD_FILE_STARTED"] = true
                        viewModelScope.launch { uiState.value.provideNewUriPathForTakePhoto().collect { toState(it) } }
                    } else {
                        showError(stringLocalizator.getString(R.string.assessment_upload_file_error_dialog_text))
                    }
                }
            }
            else -> {
                with(viewModel) {
                    logger.e("GetContent callback $granted")
                    if (granted) {
                        viewModelScope.launch(dispatchers.io) {
                            globalProgress.emit(true)
                            // The !! throws if no photo path is saved under the extras key.
                            uiEvents.resolveUris(
                                arrayListOf(savedState.get<FilePath>("TakePhotoViewModel.extras.PARAM_PHOTO_ABSOLUTE_PATH")!!.uriString))
                                .buffer(1)
                                .collect(ExtractResultCollector(viewModel))
                        }
                    } else {
                        viewModelScope.launch { postBack() }
                    }
                }
            }
        }
    }
    private inline val viewModel get() = view.viewModel
}
