package themeholders

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemActionBinding
import themeitems.ThemeItem

/** A theme row; SettingsClickListener kind 7 calls [onItemClick] with its item. */
class ThemeItemViewHolder(
    val binding: ItemActionBinding,
    val onItemClick: (item: ThemeItem) -> Unit
) : RecyclerView.ViewHolder(binding.root)
