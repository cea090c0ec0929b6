/*
 * Holds an action-row binding and the callback SettingsClickListener invokes for help,
 * contact-support and license items.
 */
package app.ui.settings

import databinding.ItemActionBinding
import com.elrovel.features.more.settings.view.dto.ViewSettingsDTO
import androidx.recyclerview.widget.RecyclerView

class FifthItemViewHolder (
    val binding: ItemActionBinding,
    val onItemClick: (item: ViewSettingsDTO) -> Unit
) : RecyclerView.ViewHolder(binding.root)
