package app.ui.settings

import bindings.ItemActionBinding
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO
import recycler.ItemViewHolder

/**
 * Accepts any ViewSettingsDTO, so SettingsClickListener kinds 4, 5 and 6 share it.
 */
class FifthItemViewHolder (
    val binding: ItemActionBinding,
    val onItemClick: (item: ViewSettingsDTO) -> Unit
) : ItemViewHolder(binding.root)
