/*
 * Reads the select-destination screen's navigation arguments from a Bundle into a holder with four
 * arguments, and each one is null when its key is absent. The root folder and the folder entity
 * are read with the generic Bundle.get and cast, after a reflective check that their classes
 * implement Parcelable or Serializable. File paths come from a Parcelable array that is cast
 * element by element. Names of files that were not imported come from a String array.
 */
package com.elrovel.features.selectdestination.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable

/**
 * Because this is a data class with Array fields, equals and hashCode compare the arrays by
 * reference, not by content.
 */
data class SelectDestinationFragmentArgs(
    val parentRootFolder: EntityRootFolder?,
    val parentFolder: EntityFile?,
    val files: Array<FilePath>?,
    val notImportedFiles: Array<String>?,
) : NavArgs {


    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectDestinationFragmentArgs {
            // The class loader is set before any read so that this app's parcelled entity classes
            // can be created while unparcelling.
            bundle.classLoader = SelectDestinationFragmentArgs::class.java.classLoader
            val parentRootFolder: EntityRootFolder?
            if (bundle.containsKey("parentRootFolder")) {
                // The check depends only on the class, so it gives the same result on every call.
                // If it fails, a present key throws even when its value is null.
                if (Parcelable::class.java.isAssignableFrom(EntityRootFolder::class.java) ||
                    Serializable::class.java.isAssignableFrom(EntityRootFolder::class.java)
                ) {
                    // A key that is present with a null value gives null. A value of another type
                    // throws ClassCastException.
                    parentRootFolder = bundle.get("parentRootFolder") as EntityRootFolder?
                } else {
                    throw UnsupportedOperationException(
                        EntityRootFolder::class.java.name
                                + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                parentRootFolder = null
            }
            val parentFolder: EntityFile?
            if (bundle.containsKey("parentFolder")) {
                if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java) ||
                    Serializable::class.java.isAssignableFrom(EntityFile::class.java)
                ) {
                    parentFolder = bundle.get("parentFolder") as EntityFile?
                } else {
                    throw UnsupportedOperationException(
                        EntityFile::class.java.name
                                + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                parentFolder = null
            }
            val files: Array<FilePath>?
            val filesArray = if (bundle.containsKey("files")) bundle.getParcelableArray("files") else null
            // A key that is present with a null array also gives null files.
            if (filesArray != null) {
                // getParcelableArray returns Array<Parcelable>, so each element is cast to
                // FilePath; a foreign element throws ClassCastException.
                files = filesArray.map { it as FilePath }.toTypedArray()
            } else {
                files = null
            }
            val notImportedFiles: Array<String>?
            if (bundle.containsKey("notImportedFiles")) {
                // The stored array is returned as read, and it may be null even though the key
                // exists.
                notImportedFiles = bundle.getStringArray("notImportedFiles")
            } else {
                notImportedFiles = null
            }

            return SelectDestinationFragmentArgs(
                parentRootFolder,
                parentFolder,
                files,
                notImportedFiles,
            )
        }
    }
}
