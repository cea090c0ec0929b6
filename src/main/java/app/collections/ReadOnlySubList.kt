/*
 * Presents the range [offset, toIndex) of a `ReadOnlyList` as a fixed-size view. No elements are
 * copied, and each `get` shifts its index by `offset` into the source.
 */
package app.collections

import java.util.RandomAccess
import text.Strings
import app.extensions.RangeChecks

internal class ReadOnlySubList<E> : ReadOnlyList<E>,
    RandomAccess {
  private val source: ReadOnlyList<E>

  private val offset: Int

  private val length: Int

  override val size: Int
    get() = length

  constructor(fullList: ReadOnlyList<E>, offset: Int, toIndex: Int) {
    source = fullList
    this.offset = offset
    // Runs before `length` is derived. For example, offset 2 and toIndex 5 give length 3.
    RangeChecks.checkRangeIndexes(offset, toIndex, fullList.size)
    this.length = toIndex - offset
  }

  override operator fun get(index: Int): E {
    val length = this.length
    // Checks against this view's length, not the source's. With length 3, index 3 fails even if
    // the source holds more elements.
    if (index < 0 || index >= length) {
      throw IndexOutOfBoundsException(Strings.formatIndexMessage(
          index, length, "index: ", ", size: "))
    }
    return this.source.get(this.offset + index)
  }
}
