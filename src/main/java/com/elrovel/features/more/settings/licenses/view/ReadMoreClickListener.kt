/*
 * Passes each click to onReadMoreClick on the fragment's view model, which is read at click time.
 */
package com.elrovel.features.more.settings.licenses.view

import android.view.View

class ReadMoreClickListener(
  private val fragment: LicenseLibrariesFragment
) : View.OnClickListener {

  override fun onClick(v: View) {
    val viewModel = fragment.viewModel
    viewModel.onReadMoreClick()
  }
}
