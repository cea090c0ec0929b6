/*
 * Rebuilds the input dialog's arguments from a Bundle, reading each key only when it is present.
 * Every string field is optional and becomes null when its key is absent, and both flags default
 * to false. An empty bundle therefore yields all nulls and false rather than an error.
 */
package com.elrovel.common.view.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

public data class InputDialogFragmentArgs(
    public val title: String?,
    public val message: String?,
    public val negativeButton: String?,
    public val positiveButton: String?,
    public val resultKey: String?,
    public val defaultValue: String?,
    public val hint: String?,
    public val param: String?,
    public val forActivity: Boolean,
    public val setSelectionBeforeExtension: Boolean,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): InputDialogFragmentArgs {
            bundle.classLoader = InputDialogFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                // A key that is present with a null value also yields null, so absence and an
                // explicit null are not told apart.
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __message : String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
            } else {
                __message = null
            }
            val __negativeButton : String?
            if (bundle.containsKey("negativeButton")) {
                __negativeButton = bundle.getString("negativeButton")
            } else {
                __negativeButton = null
            }
            val __positiveButton : String?
            if (bundle.containsKey("positiveButton")) {
                __positiveButton = bundle.getString("positiveButton")
            } else {
                __positiveButton = null
            }
            val __resultKey : String?
            if (bundle.containsKey("resultKey")) {
                __resultKey = bundle.getString("resultKey")
            } else {
                __resultKey = null
            }
            val __defaultValue : String?
            if (bundle.containsKey("defaultValue")) {
                __defaultValue = bundle.getString("defaultValue")
            } else {
                __defaultValue = null
            }
            val __hint : String?
            if (bundle.containsKey("hint")) {
                __hint = bundle.getString("hint")
            } else {
                __hint = null
            }
            val __param : String?
            if (bundle.containsKey("param")) {
                __param = bundle.getString("param")
            } else {
                __param = null
            }
            val __forActivity : Boolean
            // getBoolean is used only after containsKey succeeds; a missing key falls to the false
            // branch below.
            if (bundle.containsKey("forActivity")) {
                __forActivity = bundle.getBoolean("forActivity")
            } else {
                __forActivity = false
            }
            val __setSelectionBeforeExtension : Boolean
            // When true, the dialog places the cursor before the last dot of the default value
            // instead of at its end.
            if (bundle.containsKey("setSelectionBeforeExtension")) {
                __setSelectionBeforeExtension = bundle.getBoolean("setSelectionBeforeExtension")
            } else {
                __setSelectionBeforeExtension = false
            }
            // Values are passed positionally in the constructor's declared order, so swapping two
            // same-typed strings on either side would still compile but mix up the fields.
            return InputDialogFragmentArgs(__title, __message, __negativeButton, __positiveButton,
                    __resultKey, __defaultValue, __hint, __param, __forActivity,
                    __setSelectionBeforeExtension)
        }
    }
}
