/*
 * Runs the external import screen's start step once per saved state and relays UI events. onCreate
 * reads a started flag from saved state, sets it, and only launches the start routine when the
 * flag was not already true. showError and back each launch a helper coroutine in viewModelScope.
 * Permission requests, picked file paths and back events go out through buffered channels exposed
 * as flows via receiveAsFlow, so each event is delivered to one collector.
 */
package com.elrovel.features.upload.externalimport.view

import android.content.Intent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import args.ExternalImportArgs
import com.elrovel.common.domain.file.entity.FilePath

import app.auth.storage.AuthStoreAdapter
import com.elrovel.common.domain.file.IExtractFileInteractor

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
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: GlobalProgress,
    val importSource: IExtractFileInteractor,
) : BaseViewModel(savedStateHandle) {

    val viewModelDelegate = navArgs<ExternalImportArgs>()
    /**
     * Buffered, so sends do not suspend while no collector is active until the buffer fills.
     */
    val permissionsChannel = Channel<Array<String>>(Channel.BUFFERED)
    val permissionsRequests = permissionsChannel.receiveAsFlow()
    val pickContentChannel = Channel<Array<FilePath>>(Channel.BUFFERED)
    val pickContents = pickContentChannel.receiveAsFlow()
    val backChannel = Channel<Boolean>(Channel.BUFFERED)
    val backEvents = backChannel.receiveAsFlow()

    override fun onCreate(owner: LifecycleOwner) {
        // Only start once; the flag survives process recreation in the saved state
        val wasStarted = savedState.get<Boolean>(PARAM_UPLOAD_FILE_STARTED)
        // The flag is written before the launch, so a repeat onCreate while the routine still runs
        // also sees true. First call: get returns null, so it launches; any later call gets true
        // and skips.
        savedState[PARAM_UPLOAD_FILE_STARTED] = true
        if (wasStarted != true) viewModelScope.launch {
            ExternalImportViewModelOnCreate1(this@ExternalImportViewModel)()
        }
    }

    fun showError(message: String) {
        // The title is resolved before launching; the message is passed on unchanged.
        val title = stringLocalizator.getString(R.string.error)
        viewModelScope.launch {
            ExternalImportViewModelShowError1(title, message, this@ExternalImportViewModel)()
        }
    }

    /** Back press: hides the progress and leaves the screen. */
    fun back() {
        viewModelScope.launch { ExternalImportViewModelBack1(this@ExternalImportViewModel)() }
    }

    private companion object {

        /**
         * Prefixed with the class name to keep the key apart from other entries in the same
         * SavedStateHandle.
         */
        const val PARAM_UPLOAD_FILE_STARTED = "ExternalImportViewModel.PARAM_UPLOAD_FILE_STARTED"
    }
}
