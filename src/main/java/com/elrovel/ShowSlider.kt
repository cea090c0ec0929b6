/*
 * Builds the arguments for the slider action from a required file, an optional folder id, search
 * text and sort direction, and a recent flag. Unlike the optional fields, the file must be
 * writable to a Bundle. Its class is checked on each read of arguments, and a class that fits
 * neither form fails the whole navigation with an exception.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import java.io.Serializable
import androidx.navigation.NavDirections

internal data class ShowSlider(
    val file: EntityFile,
    val parentFolderId: String?,
    val searchCriteria: String?,
    val sortExpression: EntityFileSortDirection?,
    val isRecent: Boolean
) : NavDirections {
    override val actionId: Int = R.id.show_slider
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putParcelable("file", this.file as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putSerializable("file", this.file as Serializable)
      } else {
        // Thrown on every read of arguments when EntityFile is neither Parcelable nor
        // Serializable, because a required value is not dropped silently.
        throw UnsupportedOperationException(EntityFile::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("parentFolderId", this.parentFolderId)
      result.putString("searchCriteria", this.searchCriteria)
      if (Parcelable::class.java.isAssignableFrom(EntityFileSortDirection::class.java)) {
        result.putParcelable("sortExpression", this.sortExpression as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityFileSortDirection::class.java)) {
        result.putSerializable("sortExpression", this.sortExpression as Serializable?)
      }
      result.putBoolean("isRecent", this.isRecent)
      return result
    }
  }
