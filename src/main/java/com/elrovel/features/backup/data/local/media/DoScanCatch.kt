/*
 * Runs as an extension on the collector, so a scan failure reaches downstream as a single null
 * list rather than as a thrown exception.
 */
package com.elrovel.features.backup.data.local.media

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs a failed scan and emits null.
 */
@Suppress("FunctionNaming")
internal class DoScanCatch {
    suspend fun FlowCollector<List<EntityBackupItem>?>.invoke(exception: Throwable) {
        val log = Timber
        log.tag("backup")
        log.e("doScan $exception")
        emit(null)
    }
}
