/*
 * Slice helpers over the array elements from offset up to offset + length.
 */
package app.extensions

fun <T> Array<out T>.rangeEquals(offset: Int, length: Int, other: List<*>): Boolean {
    // A length mismatch returns false at once. Elements are compared with equals, so null matches
    // null.
    if (length != other.size) return false

    for (i in 0 until length) {
        if (this[offset + i] != other[i]) return false
    }
    return true
}

fun <T> Array<out T>.rangeToString(offset: Int, length: Int, thisCollection: Collection<*>): String {
    // The capacity allows about three characters per element plus the brackets; the builder grows
    // beyond that if needed.
    val result = StringBuilder(length * 3 + 2)
    result.append("[")

    for (i in 0 until length) {
        if (i > 0) result.append(", ")

        val element = this[offset + i]
        // The identity check stops a collection that contains itself from printing itself
        // recursively.
        if (element === thisCollection) {
            result.append("(this Collection)")
        } else {
            result.append(element)
        }
    }
    return result.append("]").toString()
}

fun <T> Array<T?>.resetRange(fromIndex: Int, toIndex: Int) {
    // toIndex is exclusive: resetRange(2, 4) clears indices 2 and 3.
    for (i in fromIndex until toIndex) {
        this[i] = null
    }
}
