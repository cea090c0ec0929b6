package com.elrovel.features.backup.data

import android.os.Build
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.extensions.BackupItemMapper
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.auth.domain.entity.EntityUser
import com.elrovel.features.backup.data.local.db.LocalBackupDBSource
import com.elrovel.features.backup.data.local.store.LocalBackupStore
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumeDTO
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import com.elrovel.features.files.data.FilesRepository
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.utils.NetworkStatusProvider
import entity.LocalBackupItemRow
import files.db.FileQueryTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import results.FavoritesResult
import state.UiState

/** The server folder this device's media is backed up into: the phone-backup root's folder named after the device. */
fun FilesRepository.getDeviceRootPath(): String = "/PhoneBackup/${Build.MANUFACTURER} ${Build.MODEL}"

/** The server's file at [path] (a full server path); a file not there yet fails with GenericError 404. */
fun FilesRepository.getFileInfo(path: String): Flow<FavoritesResult<EntityFile>> = getFileByPath(path)

/** The device's network state (Connected, Disconnected when metered, Loading when none). */
val NetworkStatusProvider.networkStatus: MutableStateFlow<UiState> get() = status

/** The signed-in user (null when signed out). */
val AuthRepository.authentication: Flow<EntityUser?> get() = getAuthorizedUser()

/** Whether the user holds a token. */
val EntityUser?.isAuthenticated: Boolean get() = this?.auth != null

/** Stores the volumes the scan saw (their name and version) for the next scan to compare. */
suspend fun LocalBackupStore.saveExternalVolumes(volumes: Set<EntityExternalVolume>) =
    saveExternalVolumes(volumes.map { LocalExternalVolumeDTO(it.name, it.version) }.toSet())

/** Deletes the stored row of the item's MediaStore media. */
suspend fun LocalBackupDBSource.deleteItem(item: EntityBackupItem) = deleteByLocalIdentifier(item.mediaId)

/** The stored row of the media at [contentUri] (null when none), read once per collection. */
@Suppress("UNCHECKED_CAST")
fun LocalBackupDBSource.findItemByContentUriFlow(contentUri: String): Flow<EntityBackupItem?> = flow {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM LocalBackupItem WHERE contentUri = ?", 1)
    query.bindString(1, contentUri)
    val rows = CoroutinesRoom.execute(dao.database, false, FileQueryTask(dao, query, 6)) as List<LocalBackupItemRow>?
    emit(rows?.firstOrNull()?.let(BackupItemMapper::toEntity))
}
