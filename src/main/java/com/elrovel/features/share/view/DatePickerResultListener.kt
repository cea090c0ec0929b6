/*
 * Receives a date-picker result and stores the chosen time in the share state twice: as formatted
 * display text and as a raw Instant.
 */
package com.elrovel.features.share.view

import android.os.Bundle
import org.threeten.bp.ZonedDateTime

internal class DatePickerResultListener(
    private val fragment: ShareFragment,
) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        fragment.viewModel.apply {
            // The key argument is not read, and the bundle must carry a ZonedDateTime under this
            // entry or the !! and cast throw.
            val time = bundle.get("DatePickerFragment.SELECTED_DATE")!! as ZonedDateTime
            savedState["ShareViewModel.SHARE_VIEW_KEY"] = shareState.value.copy(
                limitAccessAfterSelectedDateDisplayValue = dateFormatter.format(time),
                limitAccessAfterSelectedDateRawValue = time.toInstant(),
            )
        }
    }
}
