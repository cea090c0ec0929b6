/*
 * Wraps the backup DAO so callers deal only in backup entities. Each method maps entity types and
 * statuses to their stored integer values through BackupItemMapper, runs a query or write, and
 * maps the rows back to entities. Reads come either as suspend lists or as a Flow that re-emits
 * mapped rows. Writes go through insert for new items and persist for stored ones. A few
 * statements run raw SQL through CoroutinesRoom on the DAO's database, using the table name kept
 * in the companion.
 */
package com.elrovel.features.backup.data.local.db

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import com.elrovel.features.backup.domain.entity.EntityUploadStatus
import files.db.LocalDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.extensions.BackupItemMapper
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import entity.LocalBackupItemRow
import files.db.FileQueryTask
import files.db.getItemsWithState
import files.db.getItemsWithoutState
import files.db.getLastModificationTime
import files.db.getLastModificationTimeMillis
import files.db.getMinimumModificationTime
import files.db.getMinimumModificationTimeMillis
import files.db.insert
import files.db.persist

class LocalBackupDBSource(
    val dao: LocalDao,
) {

    // From Android Q the generation counter is used as is; before that lastModified is converted to seconds.
    suspend fun getLastValueForType(type: EntityBackupItemType): Long? {
        // On Q and above the Millis query's value is returned unchanged; below Q the other query's
        // value is divided by 1000, and a null result stays null through the safe call.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            dao.getLastModificationTimeMillis(BackupItemMapper.toTypeValue(type))
        } else {
            dao.getLastModificationTime(BackupItemMapper.toTypeValue(type))?.div(1000)
        }
    }

    suspend fun getMinimumValueForType(type: EntityBackupItemType): Long? {
        // Uses the same SDK split and division as getLastValueForType, but for the type's lowest
        // stored value.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            dao.getMinimumModificationTimeMillis(BackupItemMapper.toTypeValue(type))
        } else {
            dao.getMinimumModificationTime(BackupItemMapper.toTypeValue(type))?.div(1000)
        }
    }

    suspend fun loadAllItemsWithState(
        state: EntityUploadStatus,
        fromDate: Long?,
        types: Array<EntityBackupItemType>,
    ): List<EntityBackupItem>? {
        val dbState = BackupItemMapper.toStatusValue(state)
        // A missing fromDate is sent to the query as 0.
        val from = fromDate ?: 0L

        // Types are mapped in order; an empty array sends an empty type list.
        val dbTypes: Array<Int> = types.map { type -> BackupItemMapper.toTypeValue(type) }.toTypedArray()

        // A null DAO result stays null rather than becoming an empty list.
        return dao.getItemsWithState(
            state = dbState,
            modifiedSince = from,
            types = dbTypes,
        )?.map(BackupItemMapper::toEntity)
    }

    fun loadAllItemsWithoutState(
        status: EntityUploadStatus,
        fromDate: Long?,
        types: Array<EntityBackupItemType>,
    ): Flow<List<EntityBackupItem>> {
        val dbState = BackupItemMapper.toStatusValue(status)
        val from = fromDate ?: 0L

        val dbTypes: Array<Int> = types.map { type -> BackupItemMapper.toTypeValue(type) }.toTypedArray()

        // Unlike loadAllItemsWithState, this returns a Flow, and every emitted row list is mapped
        // in full.
        return dao.getItemsWithoutState(
            state = dbState,
            modifiedSince = from,
            types = dbTypes,
        ).map { rows -> rows.map(BackupItemMapper::toEntity) }
    }

    suspend fun save(list: ArrayList<EntityBackupItem>) {
        // A localId of null or 0 marks an item as new. For ids [5, null, 0], 5 is persisted over
        // its row and the other two are inserted. Persist runs before insert.
        val (existing, new) = list.partition { it.localId != null && it.localId != 0L }
        dao.persist(
            existing.map(BackupItemMapper::toRow)
        )
        dao.insert(new.map(BackupItemMapper::toRow))
    }

    suspend fun saveItem(item: EntityBackupItem) {
        // Inserts whatever the localId is, without the split that save makes.
        dao.insert(BackupItemMapper.toRow(item))
    }
    /** Stores the item's new state over its row (matched by localId). */
    suspend fun update(item: EntityBackupItem) {
        dao.persist(listOf(BackupItemMapper.toRow(item)))
    }

    suspend fun insertAll(items: List<EntityBackupItem>) {
        dao.insert(items.map(BackupItemMapper::toRow))
    }

    /** The stored row of the MediaStore item mediaId, or null. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllByMediaLocalIdentifier(mediaId: Long): EntityBackupItem? {
        // The query has one argument slot, and bindLong fills index 1, since binding is 1-based.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM $TABLE WHERE mediaId = ?", 1)
        query.bindLong(1, mediaId)
        // The untyped result is cast to rows; only the first match is mapped and any others are
        // dropped.
        val rows = CoroutinesRoom.execute(dao.database, false, FileQueryTask(dao, query, 6)) as List<LocalBackupItemRow>?
        return rows?.firstOrNull()?.let(BackupItemMapper::toEntity)
    }

    suspend fun deleteByLocalIdentifier(mediaId: Long) {
        write("DELETE FROM $TABLE WHERE mediaId = ?", arrayOf(mediaId))
    }

    /** Empties the table (backup switched off, failed or the account signed out). */
    suspend fun deleteAllMediaBackupListByAccountId() {
        dao.deleteAll()
    }

    private suspend fun write(sql: String, args: Array<Any?>) {
        // The true flag runs the statement inside a transaction, with args bound to its
        // placeholders.
        CoroutinesRoom.execute(dao.database, true) {
            dao.database.openHelper.writableDatabase.execSQL(sql, args)
        }
    }

    private companion object {
        const val TABLE = "LocalBackupItem"
    }
}

/** Deletes every row of the backup table. */
suspend fun LocalDao.deleteAll() {
    // The literal table name here must stay equal to TABLE in LocalBackupDBSource.
    CoroutinesRoom.execute(database, true) {
        database.openHelper.writableDatabase.execSQL("DELETE FROM LocalBackupItem")
    }
}
