package app.sync

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entity.LocalBackupItemRow
import files.db.InstantConverter

/**
 * Writes LocalBackupItem rows. The conflict rule depends on kind: 3 aborts on an existing
 * localId (new rows get one assigned), 4 replaces the stored row, 8 ignores rows that already
 * exist.
 */
class EntityInserter(database: RoomDatabase, private val kind: Int) :
    EntityInsertionAdapter<LocalBackupItemRow>(database) {

    override fun createQuery(): String {
        val conflict = when (kind) {
            4 -> "REPLACE"
            8 -> "IGNORE"
            else -> "ABORT"
        }
        return "INSERT OR $conflict INTO `LocalBackupItem` (`localId`,`serverFileName`,`serverId`," +
            "`mediaId`,`contentUri`,`uploadId`,`localPath`,`realFileName`,`mimeType`,`size`,`created`," +
            "`lastModified`,`generationAdded`,`generationModified`,`uploaded`,`volume`,`type`,`status`) " +
            "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    public override fun bind(statement: SupportSQLiteStatement, entity: LocalBackupItemRow) {
        // A localId of 0 lets SQLite assign the next id when a new row is inserted.
        if (kind == 3 && entity.localId == 0L) statement.bindNull(1) else statement.bindLong(1, entity.localId)
        statement.bindStringOrNull(2, entity.serverFileName)
        statement.bindStringOrNull(3, entity.serverId)
        statement.bindLong(4, entity.mediaId)
        statement.bindStringOrNull(5, entity.contentUri)
        statement.bindStringOrNull(6, entity.uploadId)
        statement.bindStringOrNull(7, entity.localPath)
        statement.bindStringOrNull(8, entity.realFileName)
        statement.bindStringOrNull(9, entity.mimeType)
        statement.bindLong(10, entity.size)
        statement.bindLong(11, entity.created)
        statement.bindLong(12, entity.lastModified)
        statement.bindLongOrNull(13, entity.generationAdded)
        statement.bindLongOrNull(14, entity.generationModified)
        statement.bindLongOrNull(15, InstantConverter.toEpochMillis(entity.uploaded))
        statement.bindStringOrNull(16, entity.volume)
        statement.bindLong(17, entity.type.toLong())
        statement.bindLong(18, entity.status.toLong())
    }

    /** Inserts every row with this inserter's conflict rule. */
    fun insertAll(entities: Iterable<LocalBackupItemRow>) = insert(entities)

    private fun SupportSQLiteStatement.bindStringOrNull(index: Int, value: String?) =
        if (value == null) bindNull(index) else bindString(index, value)

    private fun SupportSQLiteStatement.bindLongOrNull(index: Int, value: Long?) =
        if (value == null) bindNull(index) else bindLong(index, value)
}
