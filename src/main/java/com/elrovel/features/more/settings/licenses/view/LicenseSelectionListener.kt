/*
 * Forwards each tapped entry to licenseSelected on the fragment's view model, which is read at
 * every call.
 */
package com.elrovel.features.more.settings.licenses.view

import com.elrovel.features.more.settings.licenses.data.LicenseEntry

class LicenseSelectionListener(
  private val fragment: LicensesFragment
) : (LicenseEntry) -> Unit {

  override fun invoke(entry: LicenseEntry) {
    val viewModel = fragment.viewModel
    viewModel.licenseSelected(entry)
  }
}
