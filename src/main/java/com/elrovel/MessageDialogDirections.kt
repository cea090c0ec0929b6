/*
 * Builds the navigation to the message dialog. Each read of arguments builds a new Bundle with one
 * key per property, named after the property. Null strings are written as null, so each string key
 * is present either way.
 */
package com.elrovel

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Arguments for the show_messageDialog action, in the order of MessageDialogFragmentArgs.
 */
internal data class MessageDialogDirections(
    val title: String?,
    val message: String?,
    val negativeButton: String?,
    val positiveButton: String?,
    val neutralButton: String?,
    val resultKey: String?,
    val param: String?,
    val forActivity: Boolean,
    val style: Int
) : NavDirections {
    override val actionId: Int = R.id.show_messageDialog
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("message", this.message)
      result.putString("negativeButton", this.negativeButton)
      result.putString("positiveButton", this.positiveButton)
      result.putString("neutralButton", this.neutralButton)
      result.putString("resultKey", this.resultKey)
      result.putString("param", this.param)
      // forActivity and style are primitives, so unlike the strings they always carry a value.
      // style is written as an int.
      result.putBoolean("forActivity", this.forActivity)
      result.putInt("style", this.style)
      return result
    }
  }
