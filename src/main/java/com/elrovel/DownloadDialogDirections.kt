/*
 * Builds the navigation to the download dialog. actionId names the show_downloadDialog action, and
 * each read of arguments builds a new Bundle. entityFile is stored as a Parcelable if EntityFile
 * implements that, otherwise as a Serializable.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable
import androidx.navigation.NavDirections

internal data class DownloadDialogDirections(
    val entityFile: EntityFile,
    val resultKey: String?
) : NavDirections {
    override val actionId: Int = R.id.show_downloadDialog
    override val arguments: Bundle get() {
      val result = Bundle()
      // entityFile is required, so a type that can't go in a Bundle throws here.
      if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putParcelable("entityFile", this.entityFile as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putSerializable("entityFile", this.entityFile as Serializable)
      } else {
        throw UnsupportedOperationException(EntityFile::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // A null resultKey is still written, so the "resultKey" key is always present, sometimes
      // with a null value.
      result.putString("resultKey", this.resultKey)
      return result
    }
  }
