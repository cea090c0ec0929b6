/*
 * Drives the upload-file screen. On first creation it queues the read permissions for the running
 * SDK level on a buffered channel, which the view collects through events. Once permission is
 * granted it stores a started flag in saved state and emits a MIME filter on sharedEvents, chosen
 * by the upload type in the navigation args. A picked Uri is resolved on the IO dispatcher with
 * the global progress flag set, while a missing Uri or a confirmed error dialog ends in postBack.
 */
package com.elrovel.features.upload.file.view

import android.net.Uri
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import app.auth.storage.AuthStoreAdapter
import com.elrovel.common.domain.file.IExtractFileInteractor
import com.elrovel.AppDirections
import com.elrovel.features.upload.domain.entity.EntityUploadType
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import localization.StringLocalizator
import ui.base.BaseViewModel

class UploadFileViewModel(
    savedStateHandle: SavedStateHandle,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: MutableStateFlow<Boolean>,
    private val uploadTracker: IExtractFileInteractor
) :
    BaseViewModel(savedStateHandle) {
    companion object {
        /**
         * Saved-state key that stops the permission request from running again after permission
         * has once been granted.
         */
        const val PARAM_UPLOAD_FILE_STARTED = "UploadFileViewModel.PARAM_UPLOAD_FILE_STARTED"
        const val PARAM_RESULT = "UploadFileViewModel.PARAM_RESULT"
        const val PARAM_ERROR_KEY = "UploadFileViewModel.PARAM_ERROR_KEY"
    }

    val fragmentArgs: NavArgsLazy<UploadFileFragmentArgs> = navArgs()
    /**
     * The buffered channel holds the permission requests until the view collects them.
     * receiveAsFlow hands each request to one collector only.
     */
    private val eventChannel = Channel<Array<String>>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()
    /**
     * With no replay and no buffer, a MIME filter emitted while nobody collects is lost.
     */
    val sharedEvents = MutableSharedFlow<String>(0)

    override fun onCreate(owner: LifecycleOwner) {
        // A missing flag counts as not started, so a fresh screen asks for permissions and a
        // restored one does not.
        if (savedState.get<Boolean>(PARAM_UPLOAD_FILE_STARTED) != true) {
            onCreate()
        }
    }

    fun back() {
        viewModelScope.launch {
            globalProgress.emit(false)
            postBack()
        }
    }

    fun onCreate() {
        viewModelScope.launch {
            // Android 14 and up adds the user-selected media permission, 13 uses the two media
            // permissions, and older levels use legacy storage read.
            val permissions : Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    arrayOf(
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                    )
                } else {
                    arrayOf(
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                    )
                }
            } else {
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                )
            }

            eventChannel.send(permissions)
        }
    }

    fun permissionSuccess() {
        // The flag is set before the filter is emitted, so a recreated screen does not ask again
        // even if the emission is lost.
        savedState[PARAM_UPLOAD_FILE_STARTED] = true

        viewModelScope.launch {
            when (fragmentArgs.value.uploadType) {
                EntityUploadType.Media -> {
                    // Media uploads pass two space-separated MIME patterns, and file uploads
                    // accept any type.
                    sharedEvents.emit("image/* video/*")
                }

                EntityUploadType.File -> {
                    sharedEvents.emit("*/*")
                }
            }
        }
    }

    /**
     * str2 becomes the dialog title and may be left null.
     */
    fun showError(
        str: String,
        str2: String? = null
    ) {
        viewModelScope.launch {
            postNavigation(
                AppDirections.showMessageDialog(
                    message = str,
                    resultKey = PARAM_ERROR_KEY,
                    title = str2
                )
            )
        }
    }

    fun confirmErrorMessage() {
        viewModelScope.launch {
            postBack()
        }
    }

    fun onImportInformationFailed() {
        viewModelScope.launch {
            postBack()
        }
    }

    fun onImportInformationSuccess(uri: Uri) {
        // Progress goes up before resolving, and take(1) hands only the first result for this
        // one-element list to ImportResultCollector.
        viewModelScope.launch(dispatchers.io) {
            globalProgress.emit(true)
            uploadTracker.resolveUris(
                arrayListOf(uri.toString())
            ).take(1).collect(
                ImportResultCollector(this@UploadFileViewModel)
            )
        }
    }

}
