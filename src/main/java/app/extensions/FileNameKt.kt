/*
 * Replaces characters not allowed in file names with underscores.
 */
package app.extensions

import android.text.TextUtils

fun String.sanitizeFileName(): String {
    var fileName = this
    // An empty string is returned unchanged.
    if (!TextUtils.isEmpty(fileName)) {
        val illegalChars = charArrayOf('\"', '*', ':', '<', '>', '?', '\\', '|', 0x7F.toChar(), 0x0C.toChar(), '\'', '/')
        illegalChars.forEach {
            if (it in fileName) {
                // Example: "a/b:c" becomes "a_b_c".
                fileName = fileName.replace(it, '_')
            }
        }
    }
    return fileName
}
