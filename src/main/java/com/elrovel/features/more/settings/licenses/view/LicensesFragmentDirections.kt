/*
 * Describes the navigation action from the license list to the libraries screen. It carries the
 * license name and URL as bundle arguments.
 */
package com.elrovel.features.more.settings.licenses.view

import android.os.Bundle
import androidx.navigation.NavDirections
import com.elrovel.R

object LicensesFragmentDirections {

  internal data class ActionLicensesFragmentToLicenseLibrariesFragment(
    val licenseName: String,
    val licenseUrl: String
  ) : NavDirections {
    override val arguments: Bundle
      get() = Bundle().apply {
        // A fresh Bundle is built on each read.
        putString("licenseName", licenseName)
        putString("licenseUrl", licenseUrl)
      }
    override val actionId: Int = R.id.action_licensesFragment_to_licenseLibrariesFragment
  }

}
