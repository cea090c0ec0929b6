/*
 * Runs the upload of the files named in the navigation arguments and reports it to the dialog.
 * Construction resolves args, sums the file sizes and starts doUploadWork, which collects the
 * interactor's results while byte deltas go to progressFlow. The UI turns those deltas into
 * percentages with toPercent against the shared uploadedBytes counter. An Error result opens a
 * message dialog. cancel stops the job, removes the files, and signals the UI through either
 * cancelFlow or a back navigation.
 */
package com.elrovel.features.upload.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.common.domain.file.RemoveFileInteractor
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import navigation.NavigationAction
import logging.Logger3 as Logger
import ui.base.ArgsProducer
import ui.base.BaseViewModel
import java.util.concurrent.atomic.AtomicLong

class UploadViewModel(
  savedStateHandle: SavedStateHandle,
  private val filesInteractor: FilesInteractor,
  private val fileDeleter: RemoveFileInteractor,
  val dispatchers: AppCoroutineDispatchers,
  private val stringLocalizator: StringLocalizator,
  private val scope: CoroutineScope,
) : BaseViewModel(savedStateHandle) {

  val args: UploadDialogFragmentArgs by NavArgsLazy(UploadDialogFragmentArgs::class, ArgsProducer(this))
  /**
   * Replays the latest value to each new collector.
   */
  val progressFlow = MutableSharedFlow<Long?>(replay = 1)

  private val errorChannel = Channel<String>(Channel.BUFFERED)
  val errorFlow = errorChannel.receiveAsFlow()

  private val cancelChannel = Channel<Boolean>(Channel.BUFFERED)
  val cancelFlow = cancelChannel.receiveAsFlow()

  /**
   * This is evaluated once at construction; a file with a null fileSize throws
   * NullPointerException here, so the view model fails to build.
   */
  val totalContentLength = args.files.fold(0L) { acc, file ->
    acc + file.fileSize!!
  }
  val uploadedBytes = AtomicLong(0)

  var uploadJob: Job? = null

  /**
   * This block runs after the properties above are set, so uploadJob keeps the launched job
   * instead of being reset to null by its initializer.
   */
  init {
    doUploadWork()
  }

  fun doUploadWork() {
    uploadJob = viewModelScope.launch(dispatchers.computation) {
      Logger.e("run fileInteractor uploadFile ${args.parentID}" + " file: ${args.files[0]}" + " totalContentLength:$totalContentLength")
      var uploadedFileId: String? = null
      // Any single Error result sets this flag, so one failed file suppresses both the send below
      // and postBack.
      var failed = false
      filesInteractor.uploadFiles(args.parentID, args.files.toList(), progressFlow).collect { result ->
        when (result) {
          is IFilesInteractor.UploadFolderResult.Success -> uploadedFileId = result.file.id
          is IFilesInteractor.UploadFolderResult.Error -> {
            failed = true
            showError("${result.error}", "")
          }
        }
      }
      // Every file is uploaded: the caller gets the last new id under args.resultKey.
      if (!failed) errorChannel.send(uploadedFileId ?: "")
      if (!failed && args.forActivity) postBack()
    }
  }

  private fun showError(errorMassage: String, addError: String) {
    val title = stringLocalizator.getString(R.string.error)
    Logger.e("showError $errorMassage")
    // Navigation is posted on viewModelScope, which uses the main dispatcher, while the caller
    // runs on the computation dispatcher.
    viewModelScope.launch {
      postNavigation(AppDirections.showMessageDialog(
        title = title,
        message = errorMassage,
        negativeButton = stringLocalizator.getString(R.string.ok),
        param = addError,
        resultKey = UPLOADED_ERROR_KEY
      ))
    }
  }

  fun cancel() {
    uploadJob?.run {
      if (isActive) {
        cancel()
      }
    }

    // Deletion runs in the injected scope, not in viewModelScope, so cancelling viewModelScope
    // does not stop it.
    scope.launch {
      fileDeleter.removeFiles(args.files.map { it.absolutePath }.toList())
    }

    // Exactly one of two signals is sent: a cancelFlow event when the args ask to leave the app on
    // error, otherwise a back navigation.
    if (args.needExitFromAppIfError) {
      viewModelScope.launch {
        cancelChannel.send(true)
      }

    } else
      viewModelScope.launch {
        postBack()
      }
  }

  /**
   * Adds a byte delta from progressFlow to uploadedBytes and gives the share of the total in
   * percent; a null delta leaves the count as it is.
   */
  fun toPercent(delta: Long?): Int {
    val sent = uploadedBytes.addAndGet(delta ?: 0L)
    // With a total of 200 bytes and 50 sent, 100*50/200 gives 25. Multiplying before dividing
    // keeps integer division from rounding small shares down to 0, and a zero total returns 0
    // instead of dividing by zero.
    return if (totalContentLength <= 0L) 0 else (100L * sent / totalContentLength).toInt().coerceIn(0, 100)
  }

  companion object {
    const val UPLOADED_ERROR_KEY = "UploadViewModel.UPLOADED_ERROR_KEY"
  }
}
