/*
 * Inflates one license row without attaching it to the parent. Its two text views are then
 * gathered into a ViewLicenseEntryBinding, which the adapter writes through.
 */
package com.elrovel.features.more.settings.licenses.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.elrovel.R
import databinding.ViewLicenseEntryBinding

class LicenseViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
  RecyclerView.ViewHolder(inflater.inflate(R.layout.view_license_entry, parent, false)) {

  val binding: ViewLicenseEntryBinding

  init {
    // Binds the row's text views; a missing one fails with its resource name
    val view = itemView
    // id always holds the last ID looked up. The URL view is searched only when the name view
    // exists, so on failure the message names the first view that was not found.
    var id = R.id.txtLibraryName
    val nameView = ViewBindings.findChildViewById<TextView>(view, id)
    val urlView = if (nameView != null) {
      id = R.id.txtLibraryUrl
      ViewBindings.findChildViewById<TextView>(view, id)
    } else {
      null
    }
    if (nameView == null || urlView == null) {
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    binding = ViewLicenseEntryBinding(view as ConstraintLayout, nameView, urlView)
  }
}
