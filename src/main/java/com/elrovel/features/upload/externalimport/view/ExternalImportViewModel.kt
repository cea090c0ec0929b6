package com.elrovel.features.upload.externalimport.view

import android.content.Intent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import args.ExternalImportArgs

import app.auth.storage.AuthStoreAdapter

import ui.base.BaseViewModel

import com.elrovel.R
import com.elrovel.utils.AppCoroutineDispatchers

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import localization.StringLocalizator

import progress.GlobalProgress

class ExternalImportViewModel(
    savedStateHandle: SavedStateHandle,
    private val dispatchers: AppCoroutineDispatchers,
    private val stringLocalizator: StringLocalizator,
    private val globalProgress: GlobalProgress,
    private val importSource: AuthStoreAdapter?,
) : BaseViewModel(savedStateHandle) {

    private val viewModelDelegate by navArgs<ExternalImportArgs>()
    /**
     * A buffered channel queues events sent while no collector is active, and each event goes to
     * one collector only.
     */
    private val _permissionsSharedFlow = Channel<List<String>>(Channel.BUFFERED)
    val permissionsRequests = _permissionsSharedFlow.receiveAsFlow()
    private val _pickContendSharedFlow = Channel<Intent>(Channel.BUFFERED)
    val pickContents = _pickContendSharedFlow.receiveAsFlow()
    private val _backSharedFlow = Channel<Unit>(Channel.BUFFERED)
    val backEvents = _backSharedFlow.receiveAsFlow()

    override fun onCreate(owner: LifecycleOwner) {
        // Only start once; the flag survives process recreation in the saved state
        val wasStarted = savedState.get<Boolean>(PARAM_UPLOAD_FILE_STARTED)
        if (wasStarted != true) viewModelScope.launch {
        }
    }

    /**
     * The title is resolved right away, but the dialog is shown in viewModelScope and is cancelled
     * when the view model is cleared.
     */
    private fun showError(message: String) {
        val title = stringLocalizator.getString(R.string.error)
        viewModelScope.launch {
            showErrorDialog(
                title = title,
                message = message
            )
        }
    }

    private companion object {

        /**
         * The class-name prefix keeps this key apart from other entries in the same saved state.
         */
        const val PARAM_UPLOAD_FILE_STARTED = "ExternalImportViewModel.PARAM_UPLOAD_FILE_STARTED"
    }
}
