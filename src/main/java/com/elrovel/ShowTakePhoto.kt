package com.elrovel

import android.os.Bundle
import v0.p_2

/**
 * Only string arguments, so no type check is needed. resultKeyPostfix may be null.
 */
internal data class ShowTakePhoto(
    val parentID: String,
    val resultKeyPostfix: String?
) : p_2 {
    private val actionId: Int = R.id.show_takePhoto
    override fun a(): Int = actionId
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("parentID", this.parentID)
      result.putString("resultKeyPostfix", this.resultKeyPostfix)
      return result
    }
  }
