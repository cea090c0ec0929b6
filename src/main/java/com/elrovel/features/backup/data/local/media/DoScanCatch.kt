package com.elrovel.features.backup.data.local.media

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs a failed scan and emits null.
 */
@Suppress("FunctionNaming")
internal class DoScanCatch {
    suspend fun FlowCollector<List<EntityBackupItem>?>.invoke(exception: Throwable) {
        val log = d_2.a
        log.h("backup")
        log.b("doScan $exception")
        // Null marks a failed scan, which collectors can tell apart from an empty result.
        emit(null)
    }
}
