/*
 * Holds the upload screen's navigation arguments and builds them from a Bundle in fromBundle.
 * parentID is required, and a missing or null value throws IllegalArgumentException. uploadType
 * falls back to EntityUploadType.File when absent but must not be null when present.
 * resultKeyPostfix stays null when absent or stored as null.
 */
package com.elrovel.features.upload.file.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.elrovel.features.upload.domain.entity.EntityUploadType

import java.io.Serializable

data class UploadFileFragmentArgs(val parentID: String, val uploadType: EntityUploadType, val resultKeyPostfix: String? = null) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UploadFileFragmentArgs {
      // Sets the class loader so that Parcelable or Serializable values in the bundle can be read
      // back with this app's classes.
      bundle.classLoader = UploadFileFragmentArgs::class.java.getClassLoader()
      val __parentID : String?
      if (bundle.containsKey("parentID")) {
        __parentID = bundle.getString("parentID")
        if (__parentID == null) {
            throw IllegalArgumentException("Argument \"parentID\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parentID\" is missing and does not have an android:defaultValue")
      }
      val __uploadType : EntityUploadType?
      if (bundle.containsKey("uploadType")) {
        // This guards against a type that a Bundle cannot hold. Enums are Serializable, so they
        // pass this check.
        if (Parcelable::class.java.isAssignableFrom(EntityUploadType::class.java) ||
            Serializable::class.java.isAssignableFrom(EntityUploadType::class.java)) {
          __uploadType = bundle.get("uploadType") as EntityUploadType?
          if (__uploadType == null) {
            throw IllegalArgumentException("Argument \"uploadType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(EntityUploadType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // For example, a bundle with only parentID "p1" yields ("p1", File, null).
        __uploadType = EntityUploadType.File
      }
      val __resultKeyPostfix : String?
      if (bundle.containsKey("resultKeyPostfix")) {
        // getString returns null for an explicit null value, so that case is accepted like an
        // absent key.
        __resultKeyPostfix = bundle.getString("resultKeyPostfix")
      } else {
        __resultKeyPostfix = null
      }
      return UploadFileFragmentArgs(__parentID, __uploadType, __resultKeyPostfix)
    }
  }
}
