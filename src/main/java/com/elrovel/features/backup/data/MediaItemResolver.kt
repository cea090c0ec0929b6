/*
 * Decides what to emit for one scanned media item and its stored record: the stored record
 * unchanged, the stored record renamed, the media item marked for upload, or null after deleting
 * the record. The server file name comes from the stored record when the item is unmodified, and
 * otherwise from the local media source.
 */
package com.elrovel.features.backup.data

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityUploadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import logging.Logger3 as Logger

internal class MediaItemResolver(
    private val repository: BackupRepository,
    private val mediaItem: EntityBackupItem,
) {
    suspend operator fun invoke(dbItem: EntityBackupItem?): Flow<EntityBackupItem?> {
        Logger.tag("backup")
        Logger.debug("processMediaList dbItem:$dbItem")

        // An unmodified stored item keeps its stored name, and falls back to a resolved one only
        // if none is stored; a modified or new item always gets a freshly resolved name, which may
        // be null.
        var serverFileName: String? = if (dbItem != null && !dbItem.let {

                repository.localMediaSource.isModified(it, mediaItem)
            }) {
            dbItem.serverFileName ?: firstName()
        } else {
            firstName()
        }

        serverFileName?.let {
            if (dbItem != null && !dbItem.let {

                    repository.localMediaSource.isModified(it, mediaItem)

                }) {
                // The stored name matches the computed one, so the stored record is emitted as it
                // is.
                dbItem.serverFileName.takeIf { it == serverFileName }?.let {
                    return@invoke flowOf(dbItem)
                }
                // The name changed, so any locally kept file is removed before the record drops
                // its localPath.
                dbItem.localPath?.let {
                    repository.fileHelper.removeFile(it)
                }

                return@invoke flowOf(
                    dbItem.copy(
                        localPath = null,
                        serverFileName = serverFileName
                    )
                )

            } else if (dbItem != null
            ) {
                // The item was modified, so the fresh media data replaces the stored record under
                // the same localId and is flagged for re-upload.
                return@invoke flowOf(
                    mediaItem.copy(
                        localId = dbItem.localId,
                        serverFileName = serverFileName,
                        status = EntityUploadStatus.NOT_UPLOADED,
                        isDirty = true
                    )
                )
            } else {
                return@invoke flowOf(
                    mediaItem.copy(
                        serverFileName = serverFileName
                    )
                )
            }
        } ?: run {
            // No server name could be resolved, so the stored record, if there is one, is deleted
            // and null is emitted.
            if (dbItem != null)
                repository.localBackupDBSource.deleteItem(dbItem)
            return@invoke flowOf(null)
        }
    }

    /**
     * Only the first value from the resolver's flow is used.
     */
    private suspend fun firstName() = repository.localMediaSource.resolveServerFileName(
        mediaItem.contentUri,
        mediaItem.realFileName
    ).first()
}
