/*
 * Holds a single-row binding and the callback SettingsClickListener invokes with the send feedback
 * item.
 */
package app.ui.settings

import databinding.ItemSingleBinding
import androidx.recyclerview.widget.RecyclerView
import settingsitems.ViewSendFeedback

class FourthItemViewHolder (
    val binding: ItemSingleBinding,
    val onItemClick: (item: ViewSendFeedback) -> Unit
) : RecyclerView.ViewHolder(binding.root)
