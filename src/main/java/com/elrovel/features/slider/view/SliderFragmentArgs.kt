/*
 * Holds the slider screen's navigation arguments and rebuilds them from a Bundle. Only file is
 * required; the other keys are optional and fall back to null, or to false for isRecent. Parsing
 * reads each key in turn and throws on a missing or null file, or on an argument type a Bundle
 * cannot carry.
 */
package com.elrovel.features.slider.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import java.io.Serializable

data class SliderFragmentArgs(
    val file: EntityFile,
    val parentFolderId: String?,
    val searchCriteria: String?,
    val sortExpression: EntityFileSortDirection?,
    val isRecent: Boolean
) : NavArgs {
    companion object {

        /**
         * For example, a bundle holding only file and isRecent true gives null folder, search and
         * sort, with isRecent true.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SliderFragmentArgs {
            // Set first so the parcelable or serializable values can be read back with this app's
            // classes.
            bundle.classLoader = SliderFragmentArgs::class.java.classLoader
            // A missing file key fails at once with IllegalArgumentException.
            if (!bundle.containsKey("file")) {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            }
            val file: EntityFile?
            if (Parcelable::class.java.isAssignableFrom(EntityFile::class.java) || Serializable::class.java.isAssignableFrom(
                    EntityFile::class.java
                )
            ) {
                // A key that is present but holds null is rejected too, since the constructor
                // needs a non-null file.
                file = bundle.get("file") as EntityFile?
                if (file == null) {
                    throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw UnsupportedOperationException(EntityFile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val parentFolderId: String?
            if (bundle.containsKey("parentFolderId")) {
                // A key that maps to null or to a non-string value still gives null here.
                parentFolderId = bundle.getString("parentFolderId")
            } else {
                parentFolderId = null
            }
            val searchCriteria: String?
            if (bundle.containsKey("searchCriteria")) {
                searchCriteria = bundle.getString("searchCriteria")
            } else {
                searchCriteria = null
            }
            val sortExpression: EntityFileSortDirection?
            if (bundle.containsKey("sortExpression")) {
                // When the key is present, a stored null is accepted as no sort, and the caller
                // then picks its own default.
                if (Parcelable::class.java.isAssignableFrom(
                        EntityFileSortDirection::class.java
                    ) || Serializable::class.java.isAssignableFrom(
                        EntityFileSortDirection::class.java
                    )
                ) {
                    // The cast throws ClassCastException if the key holds a value of some other
                    // type.
                    sortExpression =
                        bundle.get("sortExpression") as EntityFileSortDirection?
                } else {
                    throw UnsupportedOperationException(
                        EntityFileSortDirection::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                sortExpression = null
            }
            val isRecent: Boolean
            // An absent key means the list is not the recent one.
            if (bundle.containsKey("isRecent")) {
                isRecent = bundle.getBoolean("isRecent")
            } else {
                isRecent = false
            }
            return SliderFragmentArgs(file, parentFolderId, searchCriteria, sortExpression, isRecent)
        }
    }
}
