package files.db

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import entity.LocalBackupItemRow
import kotlinx.coroutines.flow.Flow

/*
 * The queries and writes of the backup DAO over the LocalBackupItem table. Reads decode through
 * FileQueryTask (kinds 0-3 one nullable Long, 5 a list for a flow, 6 a list), single-row writes go
 * through FileWriteTask.
 */

private const val TABLE = "LocalBackupItem"

private fun LocalDao.longQuery(sql: String, type: Int, kind: Int): FileQueryTask {
    val query = RoomSQLiteQuery.acquire(sql, 1)
    query.bindLong(1, type.toLong())
    return FileQueryTask(this, query, kind)
}

/** Newest MediaStore generation stored for the type (Android Q and later). */
suspend fun LocalDao.getLastModificationTimeMillis(type: Int): Long? = CoroutinesRoom.execute(
    database, false, longQuery("SELECT MAX(generationModified) FROM $TABLE WHERE type = ?", type, 0)
) as Long?

/** Newest last-modified time in milliseconds stored for the type. */
suspend fun LocalDao.getLastModificationTime(type: Int): Long? = CoroutinesRoom.execute(
    database, false, longQuery("SELECT MAX(lastModified) FROM $TABLE WHERE type = ?", type, 1)
) as Long?

/** Oldest MediaStore generation stored for the type (Android Q and later). */
suspend fun LocalDao.getMinimumModificationTimeMillis(type: Int): Long? = CoroutinesRoom.execute(
    database, false, longQuery("SELECT MIN(generationModified) FROM $TABLE WHERE type = ?", type, 2)
) as Long?

/** Oldest last-modified time in milliseconds stored for the type. */
suspend fun LocalDao.getMinimumModificationTime(type: Int): Long? = CoroutinesRoom.execute(
    database, false, longQuery("SELECT MIN(lastModified) FROM $TABLE WHERE type = ?", type, 3)
) as Long?

/** Rows of one of the types, modified at or after modifiedSince, whose status is (or is not) state. */
private fun itemsQuery(state: Int, modifiedSince: Long, types: Array<Int>, withState: Boolean): RoomSQLiteQuery {
    val placeholders = types.joinToString(",") { "?" }
    val comparison = if (withState) "=" else "!="
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM $TABLE WHERE status $comparison ? AND lastModified >= ? AND type IN ($placeholders)",
        2 + types.size
    )
    query.bindLong(1, state.toLong())
    query.bindLong(2, modifiedSince)
    types.forEachIndexed { index, type -> query.bindLong(3 + index, type.toLong()) }
    return query
}

@Suppress("UNCHECKED_CAST")
suspend fun LocalDao.getItemsWithState(state: Int, modifiedSince: Long, types: Array<Int>): List<LocalBackupItemRow>? =
    CoroutinesRoom.execute(database, false, FileQueryTask(this, itemsQuery(state, modifiedSince, types, true), 6))
        as List<LocalBackupItemRow>?

/** Emits again whenever the table changes. */
@Suppress("UNCHECKED_CAST")
fun LocalDao.getItemsWithoutState(state: Int, modifiedSince: Long, types: Array<Int>): Flow<List<LocalBackupItemRow>> =
    CoroutinesRoom.createFlow(
        database, false, arrayOf(TABLE),
        FileQueryTask(this, itemsQuery(state, modifiedSince, types, false), 5)
    ) as Flow<List<LocalBackupItemRow>>

/** Adds one new row; its localId is assigned by the database. */
suspend fun LocalDao.insert(item: LocalBackupItemRow) {
    CoroutinesRoom.execute(database, true, FileWriteTask(this, item, 0))
}

/** Adds new rows in one transaction. */
suspend fun LocalDao.insert(items: List<LocalBackupItemRow>) {
    CoroutinesRoom.execute(database, true) { fileDao.insert(items) }
}

/** Stores rows that already have a localId, replacing the stored versions, in one transaction. */
suspend fun LocalDao.persist(items: List<LocalBackupItemRow>) {
    CoroutinesRoom.execute(database, true) { uploadDao.insert(items) }
}
