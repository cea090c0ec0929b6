/*
 * Adds one recipient typed into the share form to the view model's share state, then clears the
 * inputs it read. Mode 0 reads the name and social-number fields into a BankID contact, and any
 * other mode reads the email field. Each branch builds a new state with copy and writes it back
 * under the saved-state key instead of changing the current state object.
 */
package com.elrovel.features.share.view

import android.view.View
import com.elrovel.features.share.domain.entity.EntityBankIDContact
import com.elrovel.databinding.FragmentShareBinding

internal class AddRecipientClickListener(
    private val fragment: ShareFragment,
    private val binding: FragmentShareBinding,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // BankID recipient
                val allowedPhoneNumberPrefixRecipient = binding.textInputLayoutNameRecipient.editText?.text.toString()
                val phoneNumberRecipientAddress = binding.textInputLayoutSocialNumber.editText?.text.toString()

                fragment.viewModel.apply {
                    // toMutableSet makes a fresh set, so the set held by the current state is left
                    // untouched and only the written copy gains the contact.
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        bankIdRecipients = shareState.value.bankIdRecipients.toMutableSet().apply {
                            add(
                                EntityBankIDContact(
                                allowedPhoneNumberPrefixRecipient.trim(),
                                phoneNumberRecipientAddress.trim()
                                )
                            )
                        },
                    )
                }

                binding.textInputLayoutNameRecipient.editText!!.setText("")
                binding.textInputLayoutSocialNumber.editText!!.setText("")
            }

            else -> {
                // Email recipient
                fragment.viewModel.apply {
                    val emailRecipientAddress = binding.textInputLayoutEmail.editText?.text.toString()

                    // Strings compare by value, so adding an address that is already present after
                    // trimming leaves the set unchanged.
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        emailAddressesRecipients = shareState.value.emailAddressesRecipients.toMutableSet()
                            .apply { add(emailRecipientAddress.trim()) },
                    )
                }

                binding.textInputLayoutEmail.editText!!.setText("")
            }
        }
    }
}
