/*
 * Rebuilds the date picker's arguments from a Bundle: date is required and must be non-null, while
 * resultKey is optional and becomes null when its key is absent.
 */
package com.elrovel.common.view.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import org.threeten.bp.ZonedDateTime

public data class DatePickerFragmentArgs(
    public val date: ZonedDateTime,
    public val resultKey: String?,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): DatePickerFragmentArgs {
            // The class loader is set before reading so the stored date object can be restored
            // with this class's loader.
            bundle.classLoader = DatePickerFragmentArgs::class.java.classLoader
            val __date : ZonedDateTime?
            if (bundle.containsKey("date")) {
                // ZonedDateTime is checked for Parcelable or Serializable support; if neither
                // holds, reading fails with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ZonedDateTime::class.java) ||
                        Serializable::class.java.isAssignableFrom(ZonedDateTime::class.java)) {
                    __date = bundle.get("date") as ZonedDateTime?
                } else {
                    throw UnsupportedOperationException(ZonedDateTime::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected just like a missing key, so date is never
                // null once the args are built.
                if (__date == null) {
                    throw IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            val __resultKey : String?
            if (bundle.containsKey("resultKey")) {
                __resultKey = bundle.getString("resultKey")
            } else {
                __resultKey = null
            }
            return DatePickerFragmentArgs(__date, __resultKey)
        }
    }
}
