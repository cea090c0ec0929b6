/*
 * Turns each event of the password/BankID toggle group into an auth method and saves a copy of the
 * view model's current ViewShareDTO, with only that field changed, through stateStore.save under a
 * fixed key.
 */
package com.elrovel.features.share.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import com.elrovel.features.share.view.dto.ViewShareDTO
import com.google.android.material.button.MaterialButtonToggleGroup
import ui.base.save

class AuthMethodListener(private val fragment: ShareFragment) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        with(fragment) {
            viewModel.apply {
                // Only a checked password button yields Password; unchecking it, or checking any
                // other id, yields BankID.
                val authMethod = if (checkedId == R.id.share_protect_with_password && isChecked) {
                    EntityShareAuthMethod.Password
                } else {
                    EntityShareAuthMethod.BankID
                }

                val viewShare = (shareState.value as ViewShareDTO)
                val newValue = viewShare.copy(authMethod = authMethod)
                stateStore.save(newValue, "ShareViewModel.SHARE_VIEW_KEY")
            }
        }
    }
}
