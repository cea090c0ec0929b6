package model

/** A row of the More screen: its icon (which also picks the destination) and its title. */
data class MoreItem(val iconRes: Int, val title: String)
