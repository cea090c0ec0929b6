/*
 * Hands a single required file to the video player action, writing it as Parcelable if its class
 * allows, else as Serializable.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable
import androidx.navigation.NavDirections

internal data class ShowVideoPlayer(
    val file: EntityFile
) : NavDirections {
    override val actionId: Int = R.id.show_videoPlayer
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putParcelable("file", this.file as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putSerializable("file", this.file as Serializable)
      } else {
        // A file class that is neither makes every read of arguments throw, so navigation fails
        // instead of opening the player without its file.
        throw UnsupportedOperationException(EntityFile::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }
