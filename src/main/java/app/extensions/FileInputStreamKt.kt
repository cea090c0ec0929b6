/*
 * Reads a file stream to its end into one byte array.
 */
package app.extensions

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import kotlin.math.max

fun FileInputStream.readBytes(): ByteArray {
    // The initial capacity is at least DEFAULT_BUFFER_SIZE, or available() if that is larger.
    val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, available()))
    val chunk = ByteArray(DEFAULT_BUFFER_SIZE)
    var read = read(chunk)
    // Only -1 ends the loop, and a read of 0 adds nothing.
    while (read >= 0) {
        buffer.write(chunk, 0, read)
        read = read(chunk)
    }
    return buffer.toByteArray()
}
