/*
 * Passes a parent id, an upload type and an optional result key suffix to the upload-file action
 * as Bundle arguments.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.features.upload.domain.entity.EntityUploadType
import java.io.Serializable
import androidx.navigation.NavDirections

internal data class ShowUploadFile(
    val parentID: String,
    val uploadType: EntityUploadType,
    val resultKeyPostfix: String?
) : NavDirections {
    override val actionId: Int = R.id.show_uploadFile
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("parentID", this.parentID)
      // Parcelable wins when both interfaces apply. If EntityUploadType implements neither, no
      // uploadType key is written and no error is raised.
      if (Parcelable::class.java.isAssignableFrom(EntityUploadType::class.java)) {
        result.putParcelable("uploadType", this.uploadType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EntityUploadType::class.java)) {
        result.putSerializable("uploadType", this.uploadType as Serializable)
      }
      result.putString("resultKeyPostfix", this.resultKeyPostfix)
      return result
    }
  }
