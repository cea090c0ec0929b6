/*
 * Updates the shared ViewShareDTO after each edit of one of two text fields: with mode 0 it stores
 * the typed password, and with any other mode it stores only whether the typed text looks like an
 * email address. Each branch copies shareState's current value, which must be a ViewShareDTO or
 * the cast throws, and saves the copy through stateStore under a fixed key.
 */
package com.elrovel.features.share.view

import android.text.Editable
import android.text.TextWatcher
import com.elrovel.features.share.view.dto.ViewShareDTO
import android.util.Patterns
import ui.base.save

class ShareTextWatcher(private val fragment : ShareFragment, private val mode: Int): TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        when(mode) {
            0 -> {
                with(fragment) {
                    viewModel.apply {
                        val viewShare = (shareState.value as ViewShareDTO)
                        val newValue = viewShare.copy(password = editable?.toString())
                        stateStore.save(newValue, "ShareViewModel.SHARE_VIEW_KEY")
                    }
                }
            }
            else -> {
                with(fragment) {
                    viewModel.apply {
                        val input = editable?.toString()
                        // Short input skips the regex: "a@" trims to length 2 and gives false, and
                        // null or blank input also gives false.
                        val emailValid = if (input.isNullOrBlank() || input.trim().length < 3) {
                            false
                        } else {
                            Patterns.EMAIL_ADDRESS.matcher(input).matches()
                        }
                        val viewShare = (shareState.value as ViewShareDTO)
                        val newValue = viewShare.copy(emailValid = emailValid)
                        stateStore.save(newValue, "ShareViewModel.SHARE_VIEW_KEY")
                    }
                }
            }
        }
    }
}
