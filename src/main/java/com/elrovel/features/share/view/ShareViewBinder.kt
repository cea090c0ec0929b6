/*
 * Collects share-screen state from a flow and applies it to the fragment's views. With mode 0,
 * each emission only makes the activity rebuild its options menu. With any other mode, each value
 * must be a ViewShareDTO and drives the visibility, checked states, texts and chip lists of the
 * upload-to-folder, office, password, BankID and access-limit sections. The fragment's
 * currentViewShare holds the previously applied DTO: chip groups are rebuilt only when recipients
 * differ from it, and it is overwritten as the last step, so every comparison in one emit sees the
 * prior state.
 */
package com.elrovel.features.share.view

import androidx.core.view.isVisible
import com.google.android.material.chip.Chip
import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import com.elrovel.features.share.view.dto.ViewShareDTO
import kotlinx.coroutines.flow.FlowCollector
import localization.StringLocalizatorImpl
import logging.Logger3

class ShareViewBinder(private val fragment: ShareFragment, private val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // The emitted value is ignored here; invalidateOptionsMenu makes the framework call
            // onPrepareOptionsMenu again, so the menu reads the flag itself.
            0 -> {
                // the options menu depends on the emitted flag
                fragment.requireActivity().invalidateOptionsMenu()
            }
            else -> {
                // Any value that is not a ViewShareDTO makes this cast throw, and the exception
                // leaves emit and ends the collection.
                val viewShareDTO = value as ViewShareDTO
                with(fragment) {
                    with(binding) {
                        // upload to folder
                        switchUploadToFolder.isVisible = viewShareDTO.allowUploadToFolderIsVisible
                        textViewUploadCaption.isVisible = viewShareDTO.allowUploadToFolderIsVisible
                        // The sub-options under the folder switch need both the section to be
                        // offered and the switch to be on; e.g. offered but switched off hides the
                        // hide-content switch, the email chips, the email input, the add button
                        // and the caption.
                        switchUploadHide.isVisible =
                            viewShareDTO.allowUploadToFolderIsVisible && viewShareDTO.allowUploadToFolder
                        chipGroupEmailAddresses.isVisible = viewShareDTO.allowUploadToFolderIsVisible && viewShareDTO.allowUploadToFolder
                        textInputLayoutEmail.isVisible = viewShareDTO.allowUploadToFolderIsVisible && viewShareDTO.allowUploadToFolder
                        buttonAddEmail.isVisible = viewShareDTO.allowUploadToFolderIsVisible && viewShareDTO.allowUploadToFolder
                        textViewSendNotificationTo.isVisible = viewShareDTO.allowUploadToFolderIsVisible && viewShareDTO.allowUploadToFolder

                        // emailValid comes from the email text watcher, so the add button tracks
                        // the current input; an icon alpha of 32 out of 255 dims it while it is
                        // disabled.
                        buttonAddEmail.isEnabled = viewShareDTO.emailValid
                        if (buttonAddEmail.isEnabled) {
                            buttonAddEmail.imageAlpha = 255
                        } else {
                            buttonAddEmail.imageAlpha = 32
                        }

                        // Checked states are written only while the section is visible; when it is
                        // hidden, the switches keep whatever they last showed.
                        if (viewShareDTO.allowUploadToFolderIsVisible) {
                            // if upload to folder is visible then initialize corresponding world
                            switchUploadToFolder.isChecked = viewShareDTO.allowUploadToFolder
                            switchUploadHide.isChecked = viewShareDTO.hideContentForRecipientInFolder

                            // populate chips when the recipients changed
                            if (currentViewShare == null
                                || currentViewShare!!.emailAddressesRecipients.size != viewShareDTO.emailAddressesRecipients.size
                                || !currentViewShare!!.emailAddressesRecipients.toTypedArray()
                                    .contentEquals(viewShareDTO.emailAddressesRecipients.toTypedArray())
                            ) {
                                // The rebuild condition above compares element-wise and in order:
                                // [a, b] after [a, b] skips, while [a, c] or [b, a] removes every
                                // chip and recreates one per address, each removable through its
                                // close icon.
                                chipGroupEmailAddresses.removeAllViews()
                                for (email in viewShareDTO.emailAddressesRecipients) {
                                    val chip = Chip(requireContext(), null)
                                    chip.text = email
                                    chip.isCheckable = false
                                    chip.isCloseIconVisible = true
                                    chip.isClickable = true
                                    chipGroupEmailAddresses.addView(chip)
                                    // The listener is given the chip itself, and the 0 here
                                    // distinguishes these chips from the BankID chips, which pass
                                    // 1.
                                    chip.setOnCloseIconClickListener(ChipCloseClickListener(fragment, chip, 0))
                                }
                            }
                        }
                        // end of upload to folder

                        // edit in office online
                        textViewOfficeCaption.isVisible = viewShareDTO.allowOpenInOfficeOnlineIsVisible
                        switchOpenInOfficeOnline.isVisible = viewShareDTO.allowOpenInOfficeOnlineIsVisible
                        switchAllowTheRecipientToEdit.isVisible = viewShareDTO.allowOpenInOfficeOnlineIsVisible && viewShareDTO.allowOpenInOfficeOnline
                        if (viewShareDTO.allowOpenInOfficeOnlineIsVisible) {
                            // if edit in office online is visible then initialize corresponding world
                            switchOpenInOfficeOnline.isChecked = viewShareDTO.allowOpenInOfficeOnline
                            switchAllowTheRecipientToEdit.isChecked = viewShareDTO.allowEditInOfficeOnline
                        }
                        // end of edit in office online

                        // password protection
                        togglePasswordOrBankId.isVisible = viewShareDTO.protectWithBankIDIsVisible && viewShareDTO.protectLinkEnabled
                        switchProtectLink.isChecked = viewShareDTO.protectLinkEnabled

                        // The password field shows for Password and also for None, so protection
                        // switched on without a chosen method still shows a password input; BankID
                        // hides it.
                        textInputLayoutPassword.isVisible = viewShareDTO.protectLinkEnabled && (viewShareDTO.authMethod == EntityShareAuthMethod.Password || viewShareDTO.authMethod == EntityShareAuthMethod.None)
                        // Writing only on a difference avoids setText firing the field's text
                        // watchers and moving the cursor while the user types; a null password
                        // differs from the empty text and is written as empty.
                        if (textInputLayoutPassword.editText!!.text.toString() != viewShareDTO.password) {
                            textInputLayoutPassword.editText!!.setText(viewShareDTO.password)
                        }
                        // end of password protection

                        // bank id protection
                        val bankIDBlockIsVisible = viewShareDTO.protectWithBankIDIsVisible && viewShareDTO.protectLinkEnabled && viewShareDTO.authMethod == EntityShareAuthMethod.BankID
                        // Applies the same visibility rule to the previous DTO; the == true checks
                        // make it false on the first emission, when currentViewShare is null.
                        val bankIDBlockIsVisiblePrev = currentViewShare?.protectWithBankIDIsVisible == true && currentViewShare?.protectLinkEnabled == true && currentViewShare?.authMethod == EntityShareAuthMethod.BankID
                        Logger3.instance.e("bankIDBlockIsVisible:$bankIDBlockIsVisible bankIDBlockIsVisiblePrev:$bankIDBlockIsVisiblePrev")
                        textViewBankRecipients.isVisible = bankIDBlockIsVisible
                        textInputLayoutNameRecipient.isVisible = bankIDBlockIsVisible
                        textInputLayoutSocialNumber.isVisible = bankIDBlockIsVisible

                        buttonAddRecipientWithSocialNumber.isVisible = bankIDBlockIsVisible
                        chipGroupRecipientsWithSocialNumber.isVisible = bankIDBlockIsVisible
                        buttonAddRecipientWithSocialNumber.isEnabled = viewShareDTO.recipientWithBankIDValid
                        if (viewShareDTO.recipientWithBankIDValid) {
                            buttonAddRecipientWithSocialNumber.imageAlpha = 255
                        } else {
                            buttonAddRecipientWithSocialNumber.imageAlpha = 32
                        }

                        // Everything below runs only when the toggle is shown, so the selection
                        // and the BankID chips are left untouched while it is hidden.
                        if (viewShareDTO.protectWithBankIDIsVisible && viewShareDTO.protectLinkEnabled) {
                            // if bank id protection is visible then initialize corresponding world
                            togglePasswordOrBankId.isSingleSelection = true
                            // BankID selects its own button; Password and None both select the
                            // password button.
                            val newCheckedId = if (viewShareDTO.authMethod == EntityShareAuthMethod.BankID) {
                                buttonBankId.id
                            } else {
                                buttonPassword.id
                            }

                            // check is called while the listener from the previous emission is
                            // still attached, because the listeners are replaced only afterwards.
                            if (togglePasswordOrBankId.checkedButtonId != newCheckedId) {
                                togglePasswordOrBankId.check(newCheckedId)
                            }

                            // keep a single listener for the chosen protection method
                            togglePasswordOrBankId.clearOnButtonCheckedListeners()
                            // Clearing before adding keeps exactly one AuthMethodListener on the
                            // group however many emissions arrive; without it, every emission
                            // would stack another listener that saves again on each click.
                            togglePasswordOrBankId.addOnButtonCheckedListener(AuthMethodListener(fragment))

                            Logger3.instance.e("currentViewShare:${currentViewShare?.bankIdRecipients} viewShare.bankIdRecipients:${viewShareDTO.bankIdRecipients}")
                            // Chips are kept only when the recipients match in size, order and
                            // content and the block's visibility is unchanged; e.g. the same two
                            // recipients with the block just turned visible still triggers a
                            // rebuild.
                            if (currentViewShare != null
                                && currentViewShare!!.bankIdRecipients.size == viewShareDTO.bankIdRecipients.size
                                && currentViewShare!!.bankIdRecipients.toTypedArray()
                                    .contentEquals(viewShareDTO.bankIdRecipients.toTypedArray())
                                && bankIDBlockIsVisiblePrev == bankIDBlockIsVisible
                            ) {
                                // same values means skip
                            } else {
                                // different values and bankIdBlockIsVisible means populate
                                chipGroupRecipientsWithSocialNumber.removeAllViews()
                                for (bankIdRecipient in viewShareDTO.bankIdRecipients) {
                                    val chip = Chip(requireContext(), null)
                                    chip.text = bankIdRecipient.name
                                    // The chip shows only the name, so the social number travels
                                    // in the tag for the close-click handler.
                                    chip.tag = bankIdRecipient.ssn
                                    chip.isCheckable = false
                                    chip.isCloseIconVisible = true
                                    chip.isClickable = true
                                    chipGroupRecipientsWithSocialNumber.addView(chip)
                                    chip.setOnCloseIconClickListener(
                                        ChipCloseClickListener(
                                            fragment,
                                            chip,
                                            1
                                        )
                                    )
                                }
                            }
                        }
                        // end of bank id protection

                        // limit access after selected date
                        switchLimitAccessAfterDate.isVisible = true

                        // limit number of views
                        switchLimitAccessAfterViews.isVisible = true

                        // Both limit switches are always shown and always mirror the state, unlike
                        // the sections above, which depend on their visibility flags.
                        switchLimitAccessAfterDate.isChecked = viewShareDTO.limitAccessAfterSelectedDate
                        switchLimitAccessAfterViews.isChecked = viewShareDTO.limitAccessNumberViews

                        textViewNumberViews.isVisible = viewShareDTO.limitAccessNumberViews
                        if (viewShareDTO.limitAccessNumberViews) {
                            // The formatted string receives limitAccessNumberViewsValue as its
                            // argument, and the text is set only while the limit is on, so a
                            // hidden label keeps its last count. stringLocalizator must be a
                            // StringLocalizatorImpl or this cast throws.
                            textViewNumberViews.text = (stringLocalizator as StringLocalizatorImpl).getString(
                                R.string.max_access_times_formatted,
                                viewShareDTO.limitAccessNumberViewsValue
                            )
                        }

                        buttonPlusNumberViews.isVisible = viewShareDTO.limitAccessNumberViews
                        buttonMinusNumberViews.isVisible = viewShareDTO.limitAccessNumberViews

                        // limit access by date
                        textViewChooseAccessDate.isVisible = viewShareDTO.limitAccessAfterSelectedDate

                        textViewAccessDate.isVisible = viewShareDTO.limitAccessAfterSelectedDate
                        // The date text is written even while its label is hidden. The assignment
                        // of currentViewShare below must stay last, because the chip and BankID
                        // checks above compare against the previous value.
                        textViewAccessDate.text = viewShareDTO.limitAccessAfterSelectedDateDisplayValue
                        // end of limit access after selected date

                        currentViewShare = viewShareDTO
                    }
                }
            }
        }
    }
}
