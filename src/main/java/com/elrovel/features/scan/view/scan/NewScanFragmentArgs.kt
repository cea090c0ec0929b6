/*
 * Reads this screen's navigation arguments from a Bundle: parentID is required and must be
 * non-null, while resultKeyPostfix is optional.
 */
package com.elrovel.features.scan.view.scan

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewScanFragmentArgs(val parentID: String, val resultKeyPostfix: String?) :
    NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): NewScanFragmentArgs {
            // Set so that any parcelable values in the bundle are unmarshalled with this app's
            // class loader.
            bundle.classLoader = NewScanFragmentArgs::class.java.classLoader
            return NewScanFragmentArgs(
                bundle.containsKey("parentID").takeIf { it == true }
                    ?.run {
                        bundle.getString("parentID") ?: throw IllegalArgumentException("Argument \"parentID\" is marked as non-null but was passed a null value.")
                    } ?: throw IllegalArgumentException("Required argument \"parentID\" is missing and does not have an android:defaultValue"),
                bundle.containsKey("resultKeyPostfix").takeIf { it == true }
                    ?.run { bundle.getString("resultKeyPostfix") })
        }
    }
}
