package sorting

import com.elrovel.features.files.domain.entity.EntityFile

/**
 * Orders files for the root-folder lists, chosen by [kind]: 0 applies [comparator] (the
 * direction the user picked), 7 orders by name, ignoring case.
 */
class SortComparator(
    private val kind: Int,
    private val comparator: Comparator<in EntityFile>? = null
) : Comparator<EntityFile> {

    override fun compare(a: EntityFile, b: EntityFile): Int =
        when (kind) {
            0 -> requireNotNull(comparator) { "kind 0 needs a comparator" }.compare(a, b)
            else -> String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
        }
}
