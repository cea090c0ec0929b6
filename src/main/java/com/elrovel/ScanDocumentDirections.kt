/*
 * Navigation to the scan screen: the show_scanDocument action, carrying parentID and
 * resultKeyPostfix in its argument Bundle.
 */
package com.elrovel

import android.os.Bundle
import androidx.navigation.NavDirections

internal data class ScanDocumentDirections(
    val parentID: String,
    val resultKeyPostfix: String?
) : NavDirections {
    override val actionId: Int = R.id.show_scanDocument
    /**
     * A new Bundle is built on each read, and a null resultKeyPostfix is still put in as a null
     * entry.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("parentID", this.parentID)
      result.putString("resultKeyPostfix", this.resultKeyPostfix)
      return result
    }
  }
