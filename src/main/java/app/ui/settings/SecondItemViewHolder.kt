package app.ui.settings

import bindings.ItemSingleBinding
import recycler.ItemViewHolder
import settingsitems.ViewLogout

/**
 * SettingsClickListener kind 1 calls onItemClick with a ViewLogout item.
 */
class SecondItemViewHolder (
    val binding: ItemSingleBinding,
    val onItemClick: (item: ViewLogout) -> Unit
) : ItemViewHolder(binding.root)
