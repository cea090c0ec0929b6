package com.elrovel.features.upload.takephoto.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import com.elrovel.utils.AppCoroutineDispatchers
import app.auth.storage.AuthStoreAdapter
import com.elrovel.common.domain.file.IExtractFileInteractor
import android.Manifest
import android.net.Uri
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.upload.takephoto.data.PhotoFileProviderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import logging.Logger3
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import progress.GlobalProgress
import ui.base.ArgsProducer
import ui.base.BaseViewModel

class TakePhotoViewModel(
    savedStateHandle: SavedStateHandle,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: GlobalProgress,
    val uiState: Lazy<PhotoFileProviderRepository>,
    val uiEvents: IExtractFileInteractor,
) : BaseViewModel(savedStateHandle) {

    val navArgs = NavArgsLazy(TakePhotoFragmentArgs::class, ArgsProducer(this))

    /**
     * Buffered so events sent before the fragment collects are kept; receiveAsFlow gives each
     * event to one collector only.
     */
    val eventChannel = Channel<TakePhotoEvent>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()
    /**
     * No replay: progress emitted while nothing collects is lost, and late collectors never see
     * earlier values.
     */
    val progressFlow = MutableSharedFlow<ProgressState>(0)

    fun showError(message: String) {
        val title = stringLocalizator.getString(2131951756)
        // Sending may suspend on a full buffer, so it runs in viewModelScope.
        viewModelScope.launch {
            eventChannel.send(TakePhotoEvent.ShowError(title, message))
        }
    }

    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        // Only ask for a new photo when no photo path was restored from saved state
        if (!savedStateHandle.contains("TakePhotoViewModel.extras.PARAM_PHOTO_ABSOLUTE_PATH"))
            viewModelScope.launch {
                eventChannel.send(TakePhotoEvent.TakePhoto)
            }
    }

    val logger = Logger3.instance

    /** Navigation actions for the view. */
    val onNavigateAction get() = navigationFlow

    /** Back events for the view. */
    val onBackAction get() = postBackFlow

    /**
     * Permissions the view must ask for; error events become the error dialog instead.
     */
    val onSystemAction: Flow<String> = eventFlow.transform { event ->
        when (event) {
            is TakePhotoEvent.ShowError -> postErrorDialog(event.title, event.message)
            else -> emit(Manifest.permission.CAMERA)
        }
    }

    /**
     * Keeps the new photo file in the saved state and asks the view to start the camera on it;
     * without a file the screen shows the take-photo error.
     */
    suspend fun toState(filePath: FilePath?) {
        if (filePath == null) {
            showError(stringLocalizator.getString(com.elrovel.R.string.take_photo_failed_error_text))
            return
        }
        savedState["TakePhotoViewModel.extras.PARAM_PHOTO_ABSOLUTE_PATH"] = filePath
        progressFlow.emit(ProgressState(Uri.parse(filePath.uriString), filePath.absolutePath))
    }

    /** Back press: hides the progress and leaves the screen. */
    fun back() {
        viewModelScope.launch {
            globalProgress.emit(false)
            postBack()
        }
    }
}
