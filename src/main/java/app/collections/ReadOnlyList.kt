/*
 * Supplies the List operations for immutable lists from a subclass's `size` and `get`. Search,
 * equality, hashing and `listIterator` are all built on those two members. `subList` returns a
 * `ReadOnlySubList` view that reads through to this list instead of copying elements.
 */
package app.collections

import iteration.IndexedIterator

abstract class ReadOnlyList<E>: kotlin.collections.AbstractCollection<E>(), List<E> {
  override fun listIterator(): ListIterator<E> {
    return ReadOnlyListIterator(this, 0)
  }

  override fun listIterator(index: Int): ListIterator<E> {
    return ReadOnlyListIterator(this, index)
  }

  final override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    // Any `List` can be equal to this one. Sizes are compared first, so `otherIt.next()` never
    // runs past the other list's end. `all` stops at the first mismatch.
    return if (other is List<*>) {
      size == other.size && run {
        val otherIt = other.iterator()
        all { it == otherIt.next() }
      }
    } else {
      false
    }
  }

  final override fun hashCode(): Int {
    var result = 1
    // Uses the `List` hash formula, with a null element adding 0, so equal lists of other classes
    // hash the same.
    forEach { element -> result = 31 * result + element.hashCode() }
    return result
  }

  override fun indexOf(element: E): Int {
    var index = 0
    for (item in this) {
      if (item == element) {
        return index
      }
      index++
    }
    return -1
  }

  override fun iterator(): Iterator<E> {
    return IndexedIterator(4, this)
  }

  override fun lastIndexOf(element: E): Int {
    val lastIterator = this.listIterator(size)
    while (lastIterator.hasPrevious()) {
      if (lastIterator.previous() == element) {
        // After `previous()` returns the element at index i, `nextIndex()` is i. So a match at
        // index 2 returns 2.
        return lastIterator.nextIndex()
      }
    }
    return -1
  }

  final override fun subList(fromIndex: Int, toIndex: Int): List<E> {
    return ReadOnlySubList(fullList = this, offset = fromIndex, toIndex = toIndex)
  }
}
