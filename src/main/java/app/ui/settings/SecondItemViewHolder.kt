/*
 * Holds a single-row binding and the callback SettingsClickListener invokes with the logout item.
 */
package app.ui.settings

import databinding.ItemSingleBinding
import androidx.recyclerview.widget.RecyclerView
import settingsitems.ViewLogout

class SecondItemViewHolder (
    val binding: ItemSingleBinding,
    val onItemClick: (item: ViewLogout) -> Unit
) : RecyclerView.ViewHolder(binding.root)
