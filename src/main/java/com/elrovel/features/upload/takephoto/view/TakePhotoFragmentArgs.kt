/*
 * Holds the take-photo screen's navigation arguments and rebuilds them from a Bundle. parentID is
 * required and must be non-null, and resultKeyPostfix is optional and defaults to null.
 */
package com.elrovel.features.upload.takephoto.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class TakePhotoFragmentArgs(
    val parentID: String,
    val resultKeyPostfix: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TakePhotoFragmentArgs {
            bundle.setClassLoader(TakePhotoFragmentArgs::class.java.classLoader)
            // An absent key fails here, while a key present with a null value fails at the next
            // check with a different message.
            if (!bundle.containsKey("parentID")) {
                throw IllegalArgumentException("Required argument \"parentID\" is missing and does not have an android:defaultValue")
            }
            val parentID = bundle.getString("parentID")
                ?: throw IllegalArgumentException("Argument \"parentID\" is marked as non-null but was passed a null value.")
            // A key present with a null value also yields null.
            val resultKeyPostfix = if (bundle.containsKey("resultKeyPostfix")) bundle.getString("resultKeyPostfix") else null
            return TakePhotoFragmentArgs(parentID, resultKeyPostfix)
        }
    }
}
