/*
 * Removes the recipient behind a tapped chip's close icon from the share state. Mode 0 matches the
 * chip's text against email addresses. Any other mode matches the chip's tag against each BankID
 * contact's ssn, so the tag must hold that value as a String.
 */
package com.elrovel.features.share.view

import android.view.View
import com.google.android.material.chip.Chip

internal class ChipCloseClickListener(
    private val fragment: ShareFragment,
    private val chip: Chip,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Remove chip
        when (mode) {
            0 -> {
                fragment.viewModel.apply {
                    val text = chip.text as String
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        emailAddressesRecipients = shareState.value.emailAddressesRecipients.toMutableSet().apply {
                            // removeIf drops every equal entry from the copied set before the copy
                            // is saved.
                            removeIf { i -> i == text }
                        },
                    )
                }
            }

            else -> {
                fragment.viewModel.apply {
                    val tag = chip.tag as String
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        bankIdRecipients = shareState.value.bankIdRecipients.toMutableSet().apply {
                            removeIf { i -> i.ssn == tag }
                        },
                    )
                }
            }
        }
    }
}
