package app.collections

/** Helpers for the payload lists RecyclerView hands to onBindViewHolder. */
object IterableUtils {
    /** The first element, or null for an empty list. */
    fun pick(items: List<Any>): Any? = items.firstOrNull()
}
