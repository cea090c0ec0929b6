/*
 * Describes the single navigation action from the share screen to the date picker. The companion
 * factory is the only way in, since the outer class's constructor is private. It wraps the date
 * and result key in a private NavDirections whose arguments Bundle is rebuilt on each read.
 */
package com.elrovel.features.share.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elrovel.R
import java.io.Serializable
import org.threeten.bp.ZonedDateTime

internal class ShareFragmentDirections private constructor() {
    private data class ActionShareScreenToDatePickerFragment(
        val date: ZonedDateTime,
        val resultKey: String? = "ShareViewModel.SHARE_SELECT_ACCESS_DATE_KEY",
    ) : NavDirections {
        override val actionId: Int =
            R.id.actionShareScreenToDatePickerFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The date is stored as Parcelable or Serializable depending on which interface
                // ZonedDateTime implements, and building the arguments throws if it implements
                // neither.
                if (Parcelable::class.java.isAssignableFrom(ZonedDateTime::class.java)) {
                    result.putParcelable("date", this.date as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ZonedDateTime::class.java)) {
                    result.putSerializable("date", this.date as Serializable)
                } else {
                    throw UnsupportedOperationException(ZonedDateTime::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("resultKey", this.resultKey)
                return result
            }
    }

    companion object {
        fun actionShareScreenToDatePickerFragment(
            date: ZonedDateTime,
            resultKey: String? = "ShareViewModel.SHARE_SELECT_ACCESS_DATE_KEY",
        ): NavDirections = ActionShareScreenToDatePickerFragment(date, resultKey)
    }
}
