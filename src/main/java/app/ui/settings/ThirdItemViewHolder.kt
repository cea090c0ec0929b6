package app.ui.settings

import bindings.ItemActionBinding
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ViewMediaBackup
import recycler.ItemViewHolder

/**
 * SettingsClickListener kind 2 calls onItemClick with a ViewMediaBackup item.
 */
class ThirdItemViewHolder (
    val binding: ItemActionBinding,
    val onItemClick: (item: ViewMediaBackup) -> Unit
) : ItemViewHolder(binding.root)
