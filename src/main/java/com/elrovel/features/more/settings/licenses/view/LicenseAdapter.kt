/*
 * Shows each string pair as one row. A LicenseViewHolder is inflated per row, and the pair's first
 * string goes to the name view and its second to the URL view.
 */
package com.elrovel.features.more.settings.licenses.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class LicenseAdapter(context: Context) : RecyclerView.Adapter<LicenseViewHolder>() {

  /**
   * A plain property, so assigning a new list does not by itself refresh the rows.
   */
  var items: List<Pair<String?, String?>> = mutableListOf()

  private val inflater = LayoutInflater.from(context)

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
    val pair = items[position]
    holder.binding.txtLibraryName.text = pair.first
    holder.binding.txtLibraryUrl.text = pair.second
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): LicenseViewHolder = LicenseViewHolder(inflater, parent)
}
