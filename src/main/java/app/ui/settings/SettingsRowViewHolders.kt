package app.ui.settings

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemActionBinding
import databinding.ItemTwoLineBinding

/** The divider between the settings rows. */
typealias SettingsItemDecoration = DividerItemDecoration

/** A section title row (view type 0); it takes no clicks. */
class HeaderViewHolder(val binding: ItemActionBinding) : RecyclerView.ViewHolder(binding.root)

/** The account row (view type 1): name and user name; it takes no clicks. */
class AccountInfoViewHolder(val binding: ItemTwoLineBinding) : RecyclerView.ViewHolder(binding.root)

/** The storage row (view type 2): used and total space; it takes no clicks. */
class StorageViewHolder(val binding: ItemTwoLineBinding) : RecyclerView.ViewHolder(binding.root)

/** The app version row (view type 10); it takes no clicks. */
class AppVersionViewHolder(val binding: ItemTwoLineBinding) : RecyclerView.ViewHolder(binding.root)
