/*
 * Builds the navigation to the files screen. Each read of arguments builds a new Bundle. For each
 * object argument, the code checks at run time whether its class implements Parcelable, then
 * Serializable, and stores the value the matching way. Unlike the download dialog's directions, no
 * branch here throws: a type that implements neither is simply left out of the Bundle.
 */
package com.elrovel

import android.os.Bundle
import android.os.Parcelable
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable
import androidx.navigation.NavDirections

/**
 * Arguments for the action_filesFragment action, in the order of FilesFragmentArgs.
 */
internal data class NavFilesDirections(
    val initialIndex: Int,
    val listType: ListType,
    val parentRootFolder: EntityRootFolder?,
    val parentFolder: EntityFile?,
    val title: String,
    val resultKeyPostfix: String?
) : NavDirections {
    override val actionId: Int = R.id.action_filesFragment
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("initialIndex", this.initialIndex)
      // listType is not nullable, so it is cast to a non-null Parcelable or Serializable.
      if (Parcelable::class.java.isAssignableFrom(ListType::class.java)) {
        result.putParcelable("listType", this.listType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ListType::class.java)) {
        result.putSerializable("listType", this.listType as Serializable)
      }
      if (Parcelable::class.java.isAssignableFrom(EntityRootFolder::class.java)) {
        // parentRootFolder and parentFolder are nullable, so they are cast to nullable types, and
        // a null value is stored under its key as null.
        result.putParcelable("parentRootFolder", this.parentRootFolder as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityRootFolder::class.java)) {
        result.putSerializable("parentRootFolder", this.parentRootFolder as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putParcelable("parentFolder", this.parentFolder as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
        result.putSerializable("parentFolder", this.parentFolder as Serializable?)
      }
      // title is required, while resultKeyPostfix may be null and is written either way.
      result.putString("title", this.title)
      result.putString("resultKeyPostfix", this.resultKeyPostfix)
      return result
    }
  }
