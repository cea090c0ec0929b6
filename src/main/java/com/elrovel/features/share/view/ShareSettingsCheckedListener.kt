/*
 * Applies each switch on the share settings screen to the share state, with mode choosing the
 * setting. Every branch copies the current state with the new flag and writes the copy back under
 * the saved-state key. Modes 0, 2, 5 and the fallback set a single boolean, while 1, 3 and 4 also
 * set related fields.
 */
package com.elrovel.features.share.view

import android.widget.CompoundButton
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

internal class ShareSettingsCheckedListener(
    private val fragment: ShareFragment,
    private val mode: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Set switch checked
        when (mode) {
            0 -> {
                fragment.viewModel.apply {
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] =
                        shareState.value.copy(hideContentForRecipientInFolder = isChecked)
                }
            }

            1 -> {
                fragment.viewModel.apply {
                    // Switching protection on selects password auth and switching it off selects
                    // none, and protectLinkEnabled always follows the switch.
                    val newAuthMethod =
                        if (isChecked) EntityShareAuthMethod.Password else EntityShareAuthMethod.None
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        authMethod = newAuthMethod,
                        protectLinkEnabled = isChecked,
                    )
                }
            }

            2 -> {
                fragment.viewModel.apply {
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] =
                        shareState.value.copy(allowOpenInOfficeOnline = isChecked)
                }
            }

            3 -> {
                fragment.viewModel.apply {
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                        limitAccessNumberViews = isChecked,
                        limitAccessNumberViewsValue = if (isChecked && shareState.value.limitAccessNumberViewsValue < 0) 1 else shareState.value.limitAccessNumberViewsValue,
                    )
                }
            }

            4 -> {
                fragment.viewModel.apply {
                    if (isChecked) {
                        // Default expiration is the end of the current day
                        val timeInstant = ZonedDateTime
                            .now()
                            .withHour(23)
                            .withMinute(59)
                            .withSecond(59)
                            .toInstant()

                        savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                            limitAccessAfterSelectedDate = isChecked,
                            limitAccessAfterSelectedDateDisplayValue =
                            dateFormatter.format(timeInstant.atZone(ZoneId.systemDefault())),
                            limitAccessAfterSelectedDateRawValue = timeInstant,
                        )
                    } else {
                        // Switching off clears only the flag, so the earlier display text and raw
                        // instant stay in the state.
                        savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                            limitAccessAfterSelectedDate = isChecked,
                        )
                    }
                }
            }

            5 -> {
                fragment.viewModel.apply {
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] =
                        shareState.value.copy(allowEditInOfficeOnline = isChecked)
                }
            }

            else -> {
                fragment.viewModel.apply {
                    savedState["ShareViewModel.SHARE_VIEW_KEY"] =
                        shareState.value.copy(allowUploadToFolder = isChecked)
                }
            }
        }
    }
}
