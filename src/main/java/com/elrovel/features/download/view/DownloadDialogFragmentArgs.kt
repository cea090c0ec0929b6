/*
 * Rebuilds the dialog's navigation arguments from a Bundle. The file entity is required and must
 * be present and non-null, while the result key is optional and falls back to null.
 */
package com.elrovel.features.download.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable

data class DownloadDialogFragmentArgs(
    val entityFile: EntityFile,
    val resultKey: String?
) : NavArgs {
    companion object {
        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadDialogFragmentArgs {
            // The app's class loader is set so a stored Parcelable entity can be unmarshalled.
            bundle.setClassLoader(DownloadDialogFragmentArgs::class.java.classLoader)
            val __entityFile : EntityFile?
            if (bundle.containsKey("entityFile")) {
                // This type check does not depend on the bundle; when it fails every call throws,
                // even with a valid value stored.
                if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java) ||
                        Serializable::class.java.isAssignableFrom(EntityFile::class.java)) {
                    __entityFile = bundle.get("entityFile") as EntityFile?
                } else {
                    throw UnsupportedOperationException(EntityFile::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key stored with a null value is rejected just like a missing key, though with
                // a different message.
                if (__entityFile == null) {
                    throw IllegalArgumentException("Argument \"entityFile\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"entityFile\" is missing and does" +
                        " not have an android:defaultValue")
            }
            val __resultKey : String?
            if (bundle.containsKey("resultKey")) {
                __resultKey = bundle.getString("resultKey")
            } else {
                __resultKey = null
            }
            return DownloadDialogFragmentArgs(__entityFile, __resultKey)
        }
    }
}
