/*
 * Guesses whether a buffer holds printable text.
 */
package app.extensions

import java.io.EOFException
import okio.Buffer

fun Buffer.isPrintable(): Boolean {
    return try {
        val prefix = Buffer()
        // At most 64 bytes and 16 code points are inspected. copyTo leaves the source buffer
        // unread.
        val byteCount = if (size < 64) size else 64
        copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                return true // Character data is complete and text is printable.
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Tabs and newlines count as whitespace and pass; any other control character means
            // the data is not text.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (e: EOFException) {
        false // Truncated UTF-8 sequence.
    }
}
