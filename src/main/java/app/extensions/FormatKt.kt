/*
 * Holds small FormatBuilder helpers and a shared ResourceCache, created on first use, that returns
 * the document scanner instance.
 */
package app.extensions

import app.cache.ResourceCache
import app.datetime.FormatBuilder
import app.datetime.PatternFormatBuilder
import com.google.android.gms.internal.mlkit_vision_document_scanner.a_2

@JvmField
var scannerCache: ResourceCache? = null

fun FormatBuilder.appendFormatted(
    vararg formats: FormatBuilder.() -> Unit,
    primaryFormat: FormatBuilder.() -> Unit
) {
    // Alternatives are only available on PatternFormatBuilder, so any other builder fails at once
    // with IllegalStateException.
    if (this !is PatternFormatBuilder) {
        throw IllegalStateException("impossible")
    }
    // A copy is passed, so later writes to the caller's vararg array do not change what the
    // builder received.
    appendAlternatives(formats.copyOf(), primaryFormat)
}

/** Appends [c] as a one-character string. */
fun FormatBuilder.appendChar(c: Char) {
    append(c.toString())
}

fun FormatBuilder.appendIfZero(ifZero: String, format: FormatBuilder.() -> Unit) {
    if (this !is PatternFormatBuilder) {
        throw IllegalStateException("impossible")
    }
    appendOptional(ifZero, format)
}

@Synchronized
fun getDocumentScannerInstance(): a_2 {
    // 1 or 2 is 3, so both flag bits are set and the cached branch below is taken.
    val setFlags = (1 or 2).toByte()
    if (setFlags.toInt() == 3) {
        val key = CacheKey()
        var current = scannerCache
        // The cache is created on the first call. @Synchronized puts this check and the assignment
        // under one lock.
        if (current == null) {
            current = ResourceCache(1)
            scannerCache = current
        }
        return current.get(key) as a_2
    }
    val missing = StringBuilder()
    if (setFlags.toInt() and 1 == 0) {
        missing.append(" enableFirelog")
    }
    if (setFlags.toInt() and 2 == 0) {
        missing.append(" firelogEventType")
    }
    throw IllegalStateException("Missing required properties:" + missing.toString())
}
