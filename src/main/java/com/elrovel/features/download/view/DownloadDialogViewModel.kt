/*
 * Runs one file download for a dialog and reports its progress, result or failure to the screen.
 * On creation it starts downloading the file from the navigation args, and the download writes
 * progress into eventFlow, which the UI reads as plain ints through uiFlow. A success sends the
 * resulting FilePath through eventChannel when args.resultKey is set, and navigates back
 * otherwise. A failure becomes a message dialog. cancel() stops the download through both a
 * CancellationSignal and the coroutine Job, then navigates back.
 */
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

import app.extensions.ErrorMessages
import app.storage.IntValue
import com.elrovel.common.domain.file.entity.FilePath
import results.ResultFailure
import results.ResultSuccess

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
     * replay = 1 lets a collector that subscribes late, for example after a configuration change,
     * get the latest progress value at once.
     */
    private val eventFlow = MutableSharedFlow<IntValue>(replay = 1)
    val uiFlow = eventFlow.asSharedFlow().map { progress -> progress.value }
    /**
     * A default Channel() is a rendezvous channel, so the send in init suspends until the UI
     * collects readOnlyEvents, and each path reaches exactly one collector.
     */
    private val eventChannel = Channel<FilePath>()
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
            // The signal is kept in a field so that cancel() can reach the same instance that
            // downloadFile receives.
            cancellationSignal = CancellationSignal()
            downloadRepository.downloadFile(
                entityFile.id, entityFile, cancellationSignal!!,
                isDownloadForProcess = false,
                downloadListener = eventFlow
            ).collect { data ->
                when (data) {
                    is ResultSuccess<*> -> {
                        // The downloaded copy goes to the caller under args.resultKey; without a
                        // key the dialog just closes.
                        if (args.resultKey != null) eventChannel.send(data.data as FilePath) else postBack()
                    }

                    is ResultFailure -> {
                        // The failure is turned into localized text before it is shown.
                        showError(ErrorMessages.getMessage(data.error, stringLocalizator))
                    }
                }
            }
        }
    }

    private fun showError(message: String?) {
        val messageTitle = stringLocalizator.getString(R.string.download_file_error)
        Logger.e("showError $message")
        // The error dialog carries DOWNLOAD_ERROR_KEY as its result key, so its result can be told
        // apart from other dialogs' results.
        viewModelScope.launch {
            with(
                AppDirections.showMessageDialog(
                    title = messageTitle,
                    message = message,
                    resultKey = DOWNLOAD_ERROR_KEY
                )
            ) {
                postNavigation(this)
            }
        }
    }

    /**
     * Cancels at two levels: the signal handed to downloadFile and the coroutine collecting its
     * results. It navigates back even when no download was running.
     */
    fun cancel() {
        cancellationSignal?.cancel()
        cancellationSignal = null
        // Only a still-active job is cancelled and cleared; the reference to a finished job is
        // left in place.
        if (downloadJob?.isActive == true) {
            downloadJob?.cancel(null)
            downloadJob = null
        }
        viewModelScope.launch {
            postBack()
        }
    }

}
