/*
 * Rebuilds the player's navigation arguments from a Bundle, and throws if "file" is absent, null
 * or of a type a Bundle cannot carry.
 */
package com.elrovel.features.video.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elrovel.features.files.domain.entity.EntityFile
import java.io.Serializable

data class VideoPlayerFragmentArgs(val file: EntityFile) : NavArgs {
    companion object {
        @Suppress("DEPRECATION", "UNCHECKED_CAST") @JvmStatic
        fun fromBundle(bundle: Bundle): VideoPlayerFragmentArgs {
            // Unmarshalling needs the app's class loader to rebuild EntityFile from parcelled
            // data.
            bundle.classLoader = VideoPlayerFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("file")) {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            }
            // Only Parcelable or Serializable types can be stored in a Bundle, so any other
            // EntityFile type is rejected.
            if (!Parcelable::class.java.isAssignableFrom(EntityFile::class.java) && !Serializable::class.java.isAssignableFrom(
                    EntityFile::class.java
                )
            ) {
                throw UnsupportedOperationException(EntityFile::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The key can be present with a null value, so the cast is nullable and a null result
            // throws.
            val file = bundle.get("file") as EntityFile?
                ?: throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
            return VideoPlayerFragmentArgs(file)
        }
    }
}
