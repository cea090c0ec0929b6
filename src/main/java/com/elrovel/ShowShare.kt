/*
 * Packs a file, its share record, a result key and a flag into the arguments Bundle for the share
 * action. Each of the two entity fields is written with whichever of Parcelable or Serializable
 * its class implements, checked in that order. It is left out of the Bundle when its class
 * implements neither.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.share.domain.entity.EntityFileShare
import java.io.Serializable
import androidx.navigation.NavDirections

internal data class ShowShare(
    val file: EntityFile?,
    val shareFile: EntityFileShare?,
    val resultKey: String?,
    val forActivity: Boolean
) : NavDirections {
    override val actionId: Int = R.id.show_share
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putParcelable("file", this.file as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putSerializable("file", this.file as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(EntityFileShare::class.java)) {
        result.putParcelable("shareFile", this.shareFile as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityFileShare::class.java)) {
        result.putSerializable("shareFile", this.shareFile as Serializable?)
      }
      // A null resultKey is stored as a null string under its key.
      result.putString("resultKey", this.resultKey)
      result.putBoolean("forActivity", this.forActivity)
      return result
    }
  }
