/*
 * Re-runs the view model's validateInput after every edit of one of the two BankID recipient
 * fields, always passing both values: the edited field's new text and the other field's current
 * text, read from the binding. Mode 0 treats the watched text as the name; any other mode treats
 * it as the social number.
 */
package com.elrovel.features.share.view

import android.text.Editable
import android.text.TextWatcher
import com.elrovel.databinding.FragmentShareBinding

class ShareEditTextWatcher(private val fragment : ShareFragment, private val binding: FragmentShareBinding, private val mode: Int): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when(mode) {
            0 -> {
                with(fragment) {
                    viewModel.apply {
                        // The social number is read live from its layout, and editText!! throws if
                        // that layout holds no EditText.
                        this.validateInput(
                            nameFromInput = s?.toString(),
                            socialNumberFromInput = binding.textInputLayoutSocialNumber.editText!!.text.toString()
                        )
                    }
                }
            }
            else -> {
                with(fragment) {
                    viewModel.apply {
                        this.validateInput(
                            nameFromInput = binding.textInputLayoutNameRecipient.editText!!.text.toString(),
                            socialNumberFromInput = s?.toString()
                        )
                    }
                }
            }
        }
    }
}
