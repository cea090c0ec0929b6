/*
 * Declares the media-store operations the backup depends on: listing volumes, scanning for new or
 * changed items, naming a file for the server and comparing a stored item with a freshly read one.
 * A scan returns a MediaResult, which tells a finished scan apart from a cancelled one and from
 * missing permission.
 */
package com.elrovel.features.backup.data.local.media

import android.content.SyncResult
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumeDTO
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import kotlinx.coroutines.flow.Flow

/**
 * The device's media store as the backup sees it.
 */
interface ILocalMediaStoreSource {

    fun getMediaVolumes(): Flow<Set<EntityExternalVolume>>

    fun getMediaResults(
        syncResult: SyncResult?,
        lastTimeFullSync: Long?,
        storedVolumes: Set<LocalExternalVolumeDTO>?,
        mediaVolumes: Set<EntityExternalVolume>,
        osVersion: Int?,
        dbLatest: Map<EntityBackupItemType, Long?>,
        dbMinimum: Map<EntityBackupItemType, Long?>,
        newMediaFromDate: Long,
    ): Flow<MediaResult>

    fun resolveServerFileName(contentUri: String, fileName: String): Flow<String?>

    fun isModified(dbItem: EntityBackupItem, mediaItem: EntityBackupItem): Boolean

    /**
     * Callers must handle all three outcomes, and only Success carries items. Its fullSync flag
     * says whether the list came from a full scan rather than a scan for changes.
     */
    sealed class MediaResult {

        class Success(
            private val mediaList: List<EntityBackupItem>,
            private val fullSync: Boolean,
        ) : MediaResult() {
            fun getMediaList(): List<EntityBackupItem> = mediaList

            fun isFullSync(): Boolean = fullSync
        }

        object Canceled : MediaResult()

        object NoPermission : MediaResult()
    }
}
