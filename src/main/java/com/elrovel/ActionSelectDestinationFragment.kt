/*
 * Describes a navigation action to the destination-picking screen, carrying an optional root
 * folder, an optional parent folder, an array of file paths and an array of names not imported. A
 * NavController reads actionId and arguments from it, and arguments is a getter, so each read
 * builds a new Bundle from the current fields.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable
import androidx.navigation.NavDirections

internal data class ActionSelectDestinationFragment(
    val parentRootFolder: EntityRootFolder?,
    val parentFolder: EntityFile?,
    val files: Array<FilePath>?,
    val notImportedFiles: Array<String>?
) : NavDirections {
    override val actionId: Int = R.id.action_selectDestinationFragment
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is tried before Serializable, so a class implementing both is stored as
      // Parcelable. If the class implements neither, no key is written at all, while a null folder
      // is stored as a null value.
      if (Parcelable::class.java.isAssignableFrom(EntityRootFolder::class.java)) {
        result.putParcelable("parentRootFolder", this.parentRootFolder as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityRootFolder::class.java)) {
        result.putSerializable("parentRootFolder", this.parentRootFolder as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putParcelable("parentFolder", this.parentFolder as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putSerializable("parentFolder", this.parentFolder as Serializable?)
      }
      // The cast is checked against the array type, so it holds only while FilePath is Parcelable;
      // a null array is stored as null.
      result.putParcelableArray("files", this.files as Array<Parcelable>?)
      result.putStringArray("notImportedFiles", this.notImportedFiles)
      return result
    }
  }
