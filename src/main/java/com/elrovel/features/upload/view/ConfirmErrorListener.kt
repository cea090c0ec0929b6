/*
 * Turns the upload error dialog's answer into either a retry or a cancel on the fragment's upload
 * view model.
 */
package com.elrovel.features.upload.view

import android.os.Bundle
import logging.Logger3 as Logger

internal class ConfirmErrorListener(private val fragment: UploadDialogFragment) : ((String, Bundle) -> Unit) {
  override fun invoke(p1: String, p2: Bundle) {
    val viewModel = fragment.viewModel
    val positive = p2.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
    Logger.e("confirmError needExitFromAppIfError: ${viewModel.args.needExitFromAppIfError}")
    if (positive) {
      // The count is reset first so toPercent measures the retried bytes from zero, not on top of
      // the failed attempt.
      viewModel.uploadedBytes.set(0L)
      viewModel.doUploadWork()
    } else viewModel.cancel()
  }
}
