package app.ui.settings

import bindings.ItemSingleBinding
import recycler.ItemViewHolder
import settingsitems.ViewCacheSettings

/**
 * SettingsClickListener kind 0 calls onItemClick with a ViewCacheSettings item.
 */
class FirstItemViewHolder  (
    val binding: ItemSingleBinding,
    val onItemClick: (item: ViewCacheSettings) -> Unit
) : ItemViewHolder(binding.root)
