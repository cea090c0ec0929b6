/*
 * Holds the two required navigation arguments, a licence name and a licence URL, and rebuilds them
 * from a Bundle. fromBundle reads each key in turn and fails fast when a key is absent or holds
 * null.
 */
package com.elrovel.features.more.settings.licenses.view

import android.os.Bundle

import androidx.navigation.NavArgs

data class LicenseLibrariesFragmentArgs(
    val licenseName: String,
    val licenseUrl: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LicenseLibrariesFragmentArgs {
            // The bundle's class loader is set before any value is read.
            bundle.classLoader = LicenseLibrariesFragmentArgs::class.java.classLoader
            val __licenseName: String?
            if (bundle.containsKey("licenseName")) {
                __licenseName = bundle.getString("licenseName")
                // A key that is present but maps to null fails here with IllegalArgumentException;
                // otherwise the value is smart-cast to String.
                requireNotNull(__licenseName) { "Argument \"licenseName\" is marked as non-null but was passed a null value." }
            } else {
                // A missing key also throws IllegalArgumentException, so both failure cases
                // surface as the same exception type.
                throw IllegalArgumentException("Required argument \"licenseName\" is missing and does not have an android:defaultValue")
            }
            val __licenseUrl: String?
            if (bundle.containsKey("licenseUrl")) {
                __licenseUrl = bundle.getString("licenseUrl")
                requireNotNull(__licenseUrl) { "Argument \"licenseUrl\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"licenseUrl\" is missing and does not have an android:defaultValue")
            }
            return LicenseLibrariesFragmentArgs(__licenseName, __licenseUrl)
        }
    }
}
