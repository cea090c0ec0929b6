package com.elrovel.features.backup.data.local.store

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suppresses [IOException] by emitting `null`; other causes propagate.
 *
 * @receiver The downstream [FlowCollector] that receives the fallback value.
 * @param cause The error to inspect before deciding whether to recover.
 */
internal suspend fun FlowCollector<Any?>.catchExternalVolumesIoException(
    cause: Throwable
) {
    // Only IOException is recovered; cancellation and all other errors still reach the collector's
    // caller.
    if (cause !is IOException) throw cause

    // Downstream receives null in place of the failed read.
    emit(null)
}
