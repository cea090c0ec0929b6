/*
 * Holds the dialog's navigation arguments as an immutable value and rebuilds them from a Bundle.
 * fromBundle reads each key only when it is present. A missing string becomes null, a missing
 * forActivity becomes false and a missing style becomes the icon dialog style, which matches the
 * constructor defaults. MessageDialogFragment reads the title, the message, the three button
 * labels and the style from this object.
 */
package com.elrovel.common.view.dialog

import android.os.Bundle
import androidx.navigation.NavArgs
import com.elrovel.R

data class MessageDialogFragmentArgs(
    val title: String? = null,
    val message: String? = null,
    val negativeButton: String? = null,
    val positiveButton: String? = null,
    val neutralButton: String? = null,
    val resultKey: String? = null,
    val param: String? = null,
    val forActivity: Boolean = false,
    val style: Int = R.style.MaterialAlertDialog_App_icon
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageDialogFragmentArgs {
            // The class loader is set before any value is read, so stored values are unmarshalled
            // with the loader of this app's classes.
            bundle.setClassLoader(MessageDialogFragmentArgs::class.java.classLoader)
            val __title : String?
            if (bundle.containsKey("title")) {
                // A key that is present with a null value also yields null, so callers see no
                // difference between an absent title and an explicitly null one.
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
            val __neutralButton : String?
            if (bundle.containsKey("neutralButton")) {
                __neutralButton = bundle.getString("neutralButton")
            } else {
                __neutralButton = null
            }
            val __resultKey : String?
            if (bundle.containsKey("resultKey")) {
                __resultKey = bundle.getString("resultKey")
            } else {
                __resultKey = null
            }
            val __param : String?
            if (bundle.containsKey("param")) {
                __param = bundle.getString("param")
            } else {
                __param = null
            }

            val __forActivity : Boolean
            if (bundle.containsKey("forActivity")) {
                // Guarding getBoolean with containsKey keeps the fallback tied to this branch, and
                // that fallback is false, the same as the constructor default.
                __forActivity = bundle.getBoolean("forActivity")
            } else {
                __forActivity = false
            }
            val __style : Int
            if (bundle.containsKey("style")) {
                // Only a missing key falls back to the icon style; any int that is stored,
                // including 0, is passed on unchanged as the theme resource.
                __style = bundle.getInt("style")
            } else {
                __style = R.style.MaterialAlertDialog_App_icon
            }

            // The arguments are positional, so they must follow the constructor's parameter order;
            // swapping two of the String values would still compile but would mislabel the dialog.
            return MessageDialogFragmentArgs(__title, __message, __negativeButton,
            __positiveButton, __neutralButton, __resultKey, __param, __forActivity, __style)
        }
    }
}
