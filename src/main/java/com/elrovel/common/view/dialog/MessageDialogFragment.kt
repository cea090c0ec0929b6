/*
 * Shows a modal Material alert built from navigation arguments. The title, message, button labels
 * and theme come from MessageDialogFragmentArgs, which are read lazily from the fragment's
 * arguments. Each button reports its press through ResultDialogClickListener with its own numeric
 * code.
 */
package com.elrovel.common.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.navigation.NavArgsLazy
import ui.base.LoggingFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elrovel.R
import dagger.hilt.android.AndroidEntryPoint
import dialog.listeners.ResultDialogClickListener

@AndroidEntryPoint
class MessageDialogFragment : LoggingFragment() {
    /**
     * The args are parsed from the arguments bundle the first time args is read, so a fragment
     * created without arguments throws when onCreateDialog first reads them.
     */
    private val argsLazy = NavArgsLazy(MessageDialogFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    val args: MessageDialogFragmentArgs
        get() = argsLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with setCanceledOnTouchOutside below, this means the user can leave the dialog
        // only by pressing one of its buttons.
        isCancelable = false
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = MaterialAlertDialogBuilder(
            requireContext(),
            args.style
        )


        // A null, empty or whitespace-only title falls back to the generic error label; for
        // example, a title of "  " shows label_error.
        val title = args.title?.takeIf { it.isNotBlank() } ?: getString(R.string.label_error)
        val message = args.message

        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(message)

        val negativeButton = args.negativeButton
        val neutralButton = args.neutralButton
        // The positive button always appears and falls back to the platform OK text, while the
        // negative and neutral buttons are added only when a label was passed.
        val positiveButton = args.positiveButton ?: getString(android.R.string.ok)

        // The second argument tells the buttons apart: 0 positive, 1 negative, 2 neutral
        dialogBuilder.setPositiveButton(positiveButton, ResultDialogClickListener(this, 0))
        if (negativeButton != null) {
            dialogBuilder.setNegativeButton(negativeButton, ResultDialogClickListener(this, 1))
        }
        if (neutralButton != null) {
            dialogBuilder.setNeutralButton(neutralButton, ResultDialogClickListener(this, 2))

        }
        val dialog = dialogBuilder.create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

}
