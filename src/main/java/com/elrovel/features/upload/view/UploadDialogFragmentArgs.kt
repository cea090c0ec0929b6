/*
 * Rebuilds the upload dialog's navigation arguments from a Bundle. fromBundle requires title,
 * parentID and files, and throws IllegalArgumentException when one of these keys is absent or
 * holds null. It sets forActivity, needExitFromAppIfError and resultKey to false, false and null
 * when their keys are absent.
 */
package com.elrovel.features.upload.view

import android.os.Bundle
import androidx.navigation.NavArgs
import com.elrovel.common.domain.file.entity.FilePath

/**
 * Because files is an Array, the equals and hashCode generated for this data class compare it by
 * reference, not by content.
 */
data class UploadDialogFragmentArgs(
  val title: String,
  val parentID: String,
  val files: Array<FilePath>,
  val forActivity: Boolean = false,
  val needExitFromAppIfError: Boolean = false,
  val resultKey: String? = null,
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UploadDialogFragmentArgs {
      // The loader is set before the parcelable array is read, so FilePath elements can be
      // unmarshalled with this class's loader.
      bundle.classLoader = UploadDialogFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __parentID : String?
      if (bundle.containsKey("parentID")) {
        __parentID = bundle.getString("parentID")
        if (__parentID == null) {
          throw IllegalArgumentException("Argument \"parentID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parentID\" is missing and does not have an android:defaultValue")
      }
      val __files : Array<com.elrovel.common.domain.file.entity.FilePath>?
      if (bundle.containsKey("files")) {
        // A null array becomes null here and is rejected below; an element that is not a FilePath
        // throws ClassCastException from the cast.
        __files = bundle.getParcelableArray("files")?.map { it as com.elrovel.common.domain.file.entity.FilePath }?.toTypedArray()
        if (__files == null) {
          throw IllegalArgumentException("Argument \"files\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"files\" is missing and does not have an android:defaultValue")
      }
      val __forActivity : Boolean
      if (bundle.containsKey("forActivity")) {
        // A present key gives its stored boolean; Bundle.getBoolean returns false if the stored
        // value is not a boolean.
        __forActivity = bundle.getBoolean("forActivity")
      } else {
        __forActivity = false
      }
      val __needExitFromAppIfError : Boolean
      if (bundle.containsKey("needExitFromAppIfError")) {
        __needExitFromAppIfError = bundle.getBoolean("needExitFromAppIfError")
      } else {
        __needExitFromAppIfError = false
      }
      val __resultKey : String?
      if (bundle.containsKey("resultKey")) {
        // Unlike the required strings, a present key that holds null is accepted and kept as null.
        __resultKey = bundle.getString("resultKey")
      } else {
        __resultKey = null
      }
      return UploadDialogFragmentArgs(__title, __parentID, __files, __forActivity, __needExitFromAppIfError, __resultKey)
    }
  }
}
