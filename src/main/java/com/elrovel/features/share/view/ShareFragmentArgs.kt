/*
 * Rebuilds the share screen's navigation arguments from a Bundle. Each key is read only when
 * present: file, shareFile and resultKey fall back to null, and forActivity falls back to true.
 * The two entity reads check at run time that the class is Parcelable or Serializable before
 * casting, and they throw otherwise.
 */
package com.elrovel.features.share.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.share.domain.entity.EntityFileShare
import java.io.Serializable

internal data class ShareFragmentArgs(
    val file: EntityFile?,
    val shareFile: EntityFileShare?,
    val resultKey: String?,
    val forActivity: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareFragmentArgs {
            // The bundle's class loader is set to this class's loader so that custom entity
            // classes can be unmarshalled when read.
            bundle.classLoader = ShareFragmentArgs::class.java.classLoader
            val file =
                if (bundle.containsKey("file")) {
                    when {
                        // Both accepted branches read and cast the same way, and the checks only
                        // decide whether the type can be stored at all.
                        Parcelable::class.java.isAssignableFrom(EntityFile::class.java) -> {
                            bundle.get("file") as EntityFile?
                        }

                        Serializable::class.java.isAssignableFrom(EntityFile::class.java) -> {
                            bundle.get("file") as EntityFile?
                        }

                        else -> {
                            // Reached only when EntityFile implements neither interface, so this
                            // fails for every bundle that holds the key, whatever its value.
                            throw UnsupportedOperationException(
                                "${EntityFile::class.java.name} must implement " +
                                    "Parcelable or Serializable or must be an Enum.",
                            )
                        }
                    }
                } else {
                    null
                }
            val shareFile =
                if (bundle.containsKey("shareFile")) {
                    when {
                        Parcelable::class.java.isAssignableFrom(EntityFileShare::class.java) -> {
                            bundle.get("shareFile") as EntityFileShare?
                        }

                        Serializable::class.java.isAssignableFrom(EntityFileShare::class.java) -> {
                            bundle.get("shareFile") as EntityFileShare?
                        }

                        else -> {
                            throw UnsupportedOperationException(
                                "${EntityFileShare::class.java.name} must implement " +
                                    "Parcelable or Serializable or must be an Enum.",
                            )
                        }
                    }
                } else {
                    null
                }

            // A key that is present with a null value still yields null here.
            val resultKey = if (bundle.containsKey("resultKey")) bundle.getString("resultKey") else null
            // getBoolean is reached only when the key exists, so the default of true applies
            // solely to a missing key.
            val forActivity = if (bundle.containsKey("forActivity")) bundle.getBoolean("forActivity") else true

            return ShareFragmentArgs(
                file = file,
                shareFile = shareFile,
                resultKey = resultKey,
                forActivity = forActivity,
            )
        }
    }
}
