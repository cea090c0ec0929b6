package app.ui.settings

import bindings.ItemSingleBinding
import recycler.ItemViewHolder
import settingsitems.ViewSendFeedback

/**
 * SettingsClickListener kind 3 calls onItemClick with a ViewSendFeedback item.
 */
class FourthItemViewHolder (
    val binding: ItemSingleBinding,
    val onItemClick: (item: ViewSendFeedback) -> Unit
) : ItemViewHolder(binding.root)
