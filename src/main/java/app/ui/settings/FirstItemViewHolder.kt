/*
 * Holds a single-row binding and the callback SettingsClickListener invokes with the cache
 * settings item.
 */
package app.ui.settings

import databinding.ItemSingleBinding
import androidx.recyclerview.widget.RecyclerView
import settingsitems.ViewCacheSettings

class FirstItemViewHolder  (
    val binding: ItemSingleBinding,
    val onItemClick: (item: ViewCacheSettings) -> Unit
) : RecyclerView.ViewHolder(binding.root)
