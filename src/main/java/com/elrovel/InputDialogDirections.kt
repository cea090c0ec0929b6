/*
 * Builds the navigation to the input dialog. Each read of arguments builds a new Bundle with one
 * key per property, named after the property. Every string may be null and is written as given, so
 * each key is present whether or not it has a value.
 */
package com.elrovel

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Arguments for the show_inputDialog action, in the order of InputDialogFragmentArgs.
 */
internal data class InputDialogDirections(
    val title: String?,
    val message: String?,
    val negativeButton: String?,
    val positiveButton: String?,
    val resultKey: String?,
    val defaultValue: String?,
    val hint: String?,
    val param: String?,
    val forActivity: Boolean,
    val setSelectionBeforeExtension: Boolean
) : NavDirections {
    override val actionId: Int = R.id.show_inputDialog
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("message", this.message)
      result.putString("negativeButton", this.negativeButton)
      result.putString("positiveButton", this.positiveButton)
      result.putString("resultKey", this.resultKey)
      result.putString("defaultValue", this.defaultValue)
      result.putString("hint", this.hint)
      result.putString("param", this.param)
      // The two flags have no defaults in the constructor, so every caller must pass both. They
      // are written as plain booleans.
      result.putBoolean("forActivity", this.forActivity)
      result.putBoolean("setSelectionBeforeExtension", this.setSelectionBeforeExtension)
      return result
    }
  }
