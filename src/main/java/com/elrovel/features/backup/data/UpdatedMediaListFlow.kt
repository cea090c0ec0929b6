/*
 * Builds the flow that resolves one media item against its stored record, and counts each attempt
 * in the current sync statistics.
 */
package com.elrovel.features.backup.data

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.isActive
import logging.Logger3 as Logger
import kotlin.coroutines.coroutineContext

internal class UpdatedMediaListFlow(
    private val item: EntityBackupItem,
    private val repository: BackupRepository,
) {
    suspend operator fun invoke(): Flow<EntityBackupItem?> =
        if (!coroutineContext.isActive) {
            Logger.tag("backup")
            Logger.error("processMediaList !coroutineContext.isActive emptyFLow")
            emptyFlow()
        } else {
            // When syncResult is null, no update is counted, but the item is still resolved.
            repository.syncResult?.let {
                it.stats.numUpdates++
            }
            // Reads the stored copy of the item once and resolves it against the media item
            repository.localBackupDBSource.findItemByContentUriFlow(item.contentUri).take(1).flatMapConcat { dbItem ->
                MediaItemResolver(repository, item).invoke(dbItem)
            }
        }
}
