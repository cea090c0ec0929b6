/*
 * Runs the upload screen's file extraction once per saved state. On create it marks the flow as
 * started, turns on the shared progress flag and collects upload status through
 * ImportResultCollector. That collector clears the flag and calls back into showError, postBack
 * and postNavigation. Errors reach the screen as events on a buffered channel.
 */
package com.elrovel.features.upload.file.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import app.auth.storage.AuthStoreAdapter
import ui.base.BaseViewModel
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator

class UploadFileViewModel(
    savedStateHandle: SavedStateHandle,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: MutableStateFlow<Boolean>,
    private val uploadTracker: AuthStoreAdapter
) :
    BaseViewModel(savedStateHandle) {
    companion object {
        const val PARAM_UPLOAD_FILE_STARTED = "UploadFileViewModel.PARAM_UPLOAD_FILE_STARTED"
        const val PARAM_RESULT = "UploadFileViewModel.PARAM_RESULT"
    }

    val fragmentArgs: NavArgsLazy<UploadFileFragmentArgs> = navArgs()
    /**
     * BUFFERED lets showError's send finish with no collector waiting, and receiveAsFlow hands
     * each event to only one collector.
     */
    private val eventChannel = Channel<UploadFileEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()
    val sharedEvents = MutableSharedFlow<UploadFileEvent>(0)

    fun showError(message: String) {
        val title = stringLocalizator.getString(2131951756)
        viewModelScope.launch {
            eventChannel.send(UploadFileEvent.ShowError(title, message))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The flag lives in the SavedStateHandle, so a view model recreated with the flag already
        // true starts no second collection.
        if (savedState.get<Boolean>(PARAM_UPLOAD_FILE_STARTED) != true) {
            viewModelScope.launch {
                startUploadFlow()
            }
        }
    }

    private suspend fun startUploadFlow() {
        // The flag is set before collecting, because collect suspends for as long as the status
        // flow stays active.
        savedState[PARAM_UPLOAD_FILE_STARTED] = true
        globalProgress.emit(true)
        uploadTracker.observeUploadStatus()
            .collect(ImportResultCollector(this))
    }
}
