package model

/** A row of the More screen: its icon (which also picks the destination) and its title. */
data class MoreItem(val iconRes: Int, val title: String) {
    /** Identity of the row in list diffs: the icon, which also picks the destination. */
    val key: Int get() = iconRes
}
