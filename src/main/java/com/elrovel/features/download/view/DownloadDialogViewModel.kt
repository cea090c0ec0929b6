package com.elrovel.features.download.view

import android.os.CancellationSignal

import androidx.lifecycle.SavedStateHandle

import androidx.lifecycle.viewModelScope

import com.elrovel.AppDirections

import com.elrovel.R

import com.elrovel.common.domain.file.RemoveFileInteractor

import com.elrovel.features.download.domain.DownloadInteractor

import ui.base.BaseViewModel

import logging.Logger3 as Logger

import kotlinx.coroutines.Job

import kotlinx.coroutines.channels.Channel

import kotlinx.coroutines.flow.MutableSharedFlow

import kotlinx.coroutines.flow.MutableStateFlow

import kotlinx.coroutines.flow.asSharedFlow

import kotlinx.coroutines.flow.asStateFlow

import kotlinx.coroutines.flow.map

import kotlinx.coroutines.flow.receiveAsFlow

import kotlinx.coroutines.launch

import localization.StringLocalizator

class DownloadDialogViewModel(
    savedStateHandle: SavedStateHandle,
    private val stringLocalizator: StringLocalizator,
    private val downloadRepository: DownloadInteractor,
    removeFileInteractor: RemoveFileInteractor,
) : BaseViewModel(savedStateHandle) {

    companion object {
        private const val DOWNLOAD_ERROR_KEY = "DownloadDialogViewMode.DOWNLOAD_ERROR_KEY"
    }

    private val args by navArgs<DownloadDialogFragmentArgs>()
    /**
     * Replay of one lets a collector that subscribes late still receive the latest progress value.
     * The download pushes progress here through globalProgress.
     */
    private val eventFlow = MutableSharedFlow<Int>(replay = 1)
    val uiFlow = eventFlow.asSharedFlow().map { progress -> progress }
    private val eventChannel = Channel<Unit>()
    val readOnlyEvents = eventChannel.receiveAsFlow()

    private var downloadJob: Job? = null
    private var cancellationSignal: CancellationSignal? = null

    val fileNameText = MutableStateFlow(
        stringLocalizator.getString(
            R.string.download_file_save_path,
            args.entityFile.name
        )
    ).asStateFlow()

    init {
        downloadJob = viewModelScope.launch {
            val entityFile = args.entityFile
            // The signal is created inside the coroutine, and cancel() reaches it only through
            // this field. cancel() nulls the field afterwards, so a repeated call does not cancel
            // again.
            cancellationSignal = CancellationSignal()
            downloadRepository.downloadFile(
                entityFile.id, entityFile, cancellationSignal,
                isPreserveFileName = true,
                globalProgress = eventFlow
            ).collect { data ->
                when (data) {
                    is ProgressData.Empty, is ProgressData.Loading -> {
                        // Pass
                    }

                    is ProgressData.Success -> {
                        // A successful download closes the dialog by navigating back.
                        postBack()
                    }

                    is ProgressData.Error -> {
                        // localizedMessage may be null; showError accepts a null message.
                        showError(data.e.localizedMessage)
                    }
                }
            }
        }
    }

    private fun showError(message: String?) {
        val messageTitle = stringLocalizator.getString(R.string.download_file_error)
        Logger.e("showError $message")
        viewModelScope.launch {
            with(
                AppDirections.showMessageDialog(
                    title = messageTitle,
                    message = message,
                    resultKey = DOWNLOAD_ERROR_KEY
                )
            ) {
                postNavigation(fragmentDirection = this)
            }
        }
    }

    /**
     * The signal is cancelled before the job. After that, the dialog is closed whether or not a
     * download was still running.
     */
    fun cancel() {
        cancellationSignal?.cancel()
        cancellationSignal = null
        // Only an active job is cancelled and cleared. A finished job stays referenced.
        if (downloadJob?.isActive == true) {
            downloadJob?.cancel(null)
            downloadJob = null
        }
        viewModelScope.launch {
            postBack()
        }
    }

}
