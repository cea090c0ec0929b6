package com.elrovel.features.media.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Fragment result listener for the media hint dialog. The request key argument is never read.
 */
class MediaHintDialogListener(
    private val fragment: MediaFragment
) : (String, Bundle) -> Unit {

    override fun invoke(key: String, bundle: Bundle) {
        // Maps the dialog's result flags to the button that was pressed
        val requestKey = when {
            // Flags are checked in order, so if several are set, positive wins over negative and
            // negative over neutral. A negative result changes no hint setting.
            bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false) -> "MessageDialogFragment.extras.POSITIVE_RESULT"
            bundle.getBoolean("MessageDialogFragment.extras.NEGATIVE_RESULT", false) -> "MessageDialogFragment.extras.NEGATIVE_RESULT"
            bundle.getBoolean("MessageDialogFragment.extras.NEUTRAL_RESULT", false) -> "MessageDialogFragment.extras.NEUTRAL_RESULT"
            else -> ""
        }
        val viewModel = fragment.viewModel
        when (requestKey) {
            "MessageDialogFragment.extras.POSITIVE_RESULT" -> {
                viewModel.viewModelScope.launch {
                    viewModel.mediaInteractor.handleMediaHintDialogButtons(showInFuture = true)
                }
            }
            "MessageDialogFragment.extras.NEUTRAL_RESULT" -> {
                viewModel.viewModelScope.launch {
                    viewModel.mediaInteractor.handleMediaHintDialogButtons(showInFuture = false)
                }
            }
        }
        // Runs for every result, including negative and empty ones, so the hint is marked shown
        // whatever button was pressed.
        viewModel.viewModelScope.launch {
            viewModel.mediaInteractor.setMediaHintShown()
        }
    }
}
