package app.ui.settings

import databinding.ItemActionBinding
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO.ViewMediaBackup
import androidx.recyclerview.widget.RecyclerView

/**
 * SettingsClickListener kind 2 calls onItemClick with a ViewMediaBackup item.
 */
class ThirdItemViewHolder (
    val binding: ItemActionBinding,
    val onItemClick: (item: ViewMediaBackup) -> Unit
) : RecyclerView.ViewHolder(binding.root)
