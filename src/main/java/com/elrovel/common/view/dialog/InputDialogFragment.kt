/*
 * Shows a non-cancelable text input dialog configured from navigation arguments: a title with a
 * fallback string, a hint, a prefilled value and button labels. onCreateDialog inflates the input
 * layout, places the cursor, and wires the positive button to InputDialogClickListener and the
 * optional negative button to ResultDialogClickListener, while InputTextWatcher receives the built
 * dialog to follow edits. Each resume focuses the field, shows the keyboard and enables the
 * positive button only when a default value is present. Each pause clears focus and hides the
 * keyboard.
 */
package com.elrovel.common.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import ui.base.LoggingFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogInputBinding
import app.extensions.DimensionUtil
import app.extensions.DimensionUtil.showKeyboard
import dialog.listeners.InputDialogClickListener
import listeners.InputTextWatcher
import dialog.listeners.ResultDialogClickListener
import com.elrovel.R

@AndroidEntryPoint
class InputDialogFragment : LoggingFragment() {
    val navArgs by navArgs<InputDialogFragmentArgs>()

    override fun onPause() {
        super.onPause()
        val edit = dialog?.findViewById<EditText>(R.id.edit)
        edit?.clearFocus()
        DimensionUtil.hideKeyboard(edit!!)
    }

    override fun onResume() {
        super.onResume()
        val edit = dialog?.findViewById<EditText>(R.id.edit)
        edit!!.requestFocus()

        // The keyboard request is posted with a 100 ms delay after focusing instead of being made
        // immediately.
        edit.postDelayed({ showKeyboard(edit) }, 100)
        (dialog as? AlertDialog)?.let {
            val positiveButton = it.getButton(DialogInterface.BUTTON_POSITIVE)
            // The positive button starts disabled for a null or empty default value; for example,
            // "" disables it and "a" enables it.
            positiveButton?.isEnabled = navArgs.defaultValue.isNullOrEmpty().not()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding: DialogInputBinding
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)

        val title = if (navArgs.title.isNullOrBlank()) {
            getString(R.string.msg_insert_value)
        } else {
            navArgs.title
        }

        val content =
            layoutInflater.inflate(R.layout.dialog_input, null, false) as LinearLayout

        binding = DialogInputBinding.bind(content)
        builder.setView(content)
        builder.setTitle(title)
        binding.edit.hint = navArgs.hint
        binding.edit.setText(navArgs.defaultValue)
        if (null != navArgs.defaultValue) {
            if (navArgs.setSelectionBeforeExtension) {
                // lastIndexOf gives -1 when there is no dot and 0 for a leading dot, and the
                // length > 0 check then skips setSelection; for "photo.jpg" it gives 5, leaving
                // the cursor just before ".jpg".
                val length = navArgs.defaultValue?.lastIndexOf('.') ?: navArgs.defaultValue!!.length
                if (length > 0) {
                    binding.edit.setSelection(length)
                }
            } else {
                binding.edit.setSelection(navArgs.defaultValue!!.length)
            }
        }

        val negativeText = navArgs.negativeButton
        val positiveText = navArgs.positiveButton ?: getString(android.R.string.ok)
        val clickListener = InputDialogClickListener(this, binding)
        builder.setPositiveButton(positiveText, clickListener)
        negativeText?.let {
            builder.setNegativeButton(it, ResultDialogClickListener(this, 3))
        }
        val dialog = builder.create()
        binding.edit.addTextChangedListener(InputTextWatcher(dialog))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }
}
