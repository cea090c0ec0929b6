/*
 * Runs one click action on target, picked by kind: cancelling a download or upload dialog's view
 * model, clearing or masking an input field, forwarding an icon click, or signalling a paging
 * retry. target must have the type each case casts to, or the click throws ClassCastException.
 */
package app.ui.listeners

import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import com.google.android.material.datepicker.m_2
import com.elrovel.features.download.view.DownloadDialogFragment
import com.elrovel.features.upload.view.UploadDialogFragment
import files.adapter.FileAdapter
import inputfield.ClearTextAction
import inputfield.IconClickAction
import inputfield.PasswordToggleAction

/**
 * Shared click listener; [kind] selects the action performed on [target].
 */
class ViewClickListener(val kind: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as DownloadDialogFragment
                fragment.viewModel.cancel()
            }
            1 -> {
                val action = target as ClearTextAction
                val editText = action.editText
                // With no edit text the click does nothing, and the icon is refreshed only after
                // clearing.
                if (editText != null) {
                    editText.text?.clear()
                    action.updateIcon()
                }
            }
            2 -> (target as IconClickAction).onIconClick()
            3 -> {
                val action = target as PasswordToggleAction
                val editText = action.editText
                if (editText != null) {
                    // Saved so the cursor can be put back after the swap; -1 means no selection
                    // and is left alone.
                    val selectionEnd = editText.selectionEnd
                    val current = action.editText
                    // A password mask toggles to plain text; any other method, including none,
                    // toggles to the mask.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        action.editText.transformationMethod = null
                    } else {
                        action.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        action.editText.setSelection(selectionEnd)
                    }
                    action.updateIcon()
                }
            }
            4 -> {
                (target as m_2).f0()
                throw NullPointerException()
            }
            5 -> {
                // Asks the adapter's pager to retry loading.
                val adapter = target as FileAdapter
                val presenter = adapter.e.g
                // The debug line is written only when the Paging tag is loggable at level 3,
                // Log.DEBUG.
                if (Log.isLoggable("Paging", 3)) {
                    Log.d("Paging", "Retry signal received", null)
                }
                val receiver = presenter.c
                receiver?.retry()
            }
            else -> {
                // Any kind above 5 reaches this branch.
                val fragment = target as UploadDialogFragment
                fragment.viewModel.cancel()
            }
        }
    }
}
