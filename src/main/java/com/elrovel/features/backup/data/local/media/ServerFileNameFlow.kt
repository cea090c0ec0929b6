package com.elrovel.features.backup.data.local.media

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the server file name resolved for the given content uri and file name, or null.
 */
@Suppress("FunctionNaming")
internal class ServerFileNameFlow(
    private val source: LocalMediaStoreSource,
    private val uriString: String,
    private val fileName: String,
) {
    suspend fun invoke(collector: FlowCollector<String?>) {
        val uri = Uri.parse(uriString)
        // Emits whatever computeContentHash returns for this uri and file name, including null.
        val hash = source.computeContentHash(uri, fileName)
        collector.emit(hash)
    }
}
