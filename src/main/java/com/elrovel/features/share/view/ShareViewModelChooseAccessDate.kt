/*
 * Opens the date picker with the stored access-limit instant, converted to the device's default
 * time zone.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.threeten.bp.ZoneId

fun ShareViewModel.chooseAccessDate() {
    viewModelScope.launch {
        val currentShareState = shareState.value
        // Throws if no access date is stored, so a value must be set before this is called.
        val argument = currentShareState.limitAccessAfterSelectedDateRawValue!!
        val noticeDate = argument.atZone(ZoneId.systemDefault())
        postNavigation(ShareFragmentDirections.actionShareScreenToDatePickerFragment(date = noticeDate))
    }
}
