/*
 * Packs the title, parent id, file paths, two flags and an optional result key into the Bundle for
 * the upload dialog action, rebuilding it on each read of arguments.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.common.domain.file.entity.FilePath
import androidx.navigation.NavDirections

internal data class ShowUploadDialog(
    val title: String,
    val parentID: String,
    val files: Array<FilePath>,
    val forActivity: Boolean,
    val needExitFromAppIfError: Boolean,
    val resultKey: String?
) : NavDirections {
    override val actionId: Int = R.id.show_uploadDialog
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      result.putString("parentID", this.parentID)
      // This cast succeeds only while FilePath implements Parcelable, since it is checked against
      // the array type.
      result.putParcelableArray("files", this.files as Array<Parcelable>)
      result.putBoolean("forActivity", this.forActivity)
      result.putBoolean("needExitFromAppIfError", this.needExitFromAppIfError)
      result.putString("resultKey", this.resultKey)
      return result
    }
  }
