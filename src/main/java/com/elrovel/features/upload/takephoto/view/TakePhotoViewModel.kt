package com.elrovel.features.upload.takephoto.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import com.elrovel.utils.AppCoroutineDispatchers
import events.UiEvents
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import progress.GlobalProgress
import state.UiState
import ui.base.ArgsProducer
import ui.base.BaseViewModel

class TakePhotoViewModel(
    savedStateHandle: SavedStateHandle,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: GlobalProgress,
    val uiState: UiState,
    val uiEvents: UiEvents,
) : BaseViewModel(savedStateHandle) {

    val navArgs by NavArgsLazy(TakePhotoFragmentArgs::class, ArgsProducer(this))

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
}
