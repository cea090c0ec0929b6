package comparators

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection

/**
 * Orders files by the field and direction in [direction]; a null direction sorts by name,
 * ascending. Names compare ignoring case. [kind] 2 (files) is the only kind in use.
 */
class SortDirectionCompare(
    private val kind: Int,
    private val direction: EntityFileSortDirection?
) : Comparator<EntityFile> {

    override fun compare(a: EntityFile, b: EntityFile): Int =
        when (direction) {
            EntityFileSortDirection.FileNameDescending -> byName(b, a)
            EntityFileSortDirection.SizeAscending -> a.size.compareTo(b.size)
            EntityFileSortDirection.SizeDescending -> b.size.compareTo(a.size)
            EntityFileSortDirection.ModifiedAscending -> a.modified.compareTo(b.modified)
            EntityFileSortDirection.ModifiedDescending -> b.modified.compareTo(a.modified)
            EntityFileSortDirection.CreatedAscending -> a.created.compareTo(b.created)
            EntityFileSortDirection.CreatedDescending -> b.created.compareTo(a.created)
            EntityFileSortDirection.AccessedAscending -> a.accessed.compareTo(b.accessed)
            EntityFileSortDirection.AccessedDescending -> b.accessed.compareTo(a.accessed)
            else -> byName(a, b)
        }

    private fun byName(a: EntityFile, b: EntityFile) = String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
}
