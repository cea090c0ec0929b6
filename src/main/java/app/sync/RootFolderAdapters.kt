package app.sync

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO
import files.db.InstantConverter

/**
 * Inserts RootFolders rows. Kind 0 ignores a row whose id is already stored; its id comes back
 * as -1, so the caller can update that row instead.
 */
class RootFolderInserter(database: RoomDatabase, private val kind: Int) :
    EntityInsertionAdapter<LocalRootFolderDTO>(database) {

    override fun createQuery(): String {
        val conflict = if (kind == 0) "IGNORE" else "ABORT"
        return "INSERT OR $conflict INTO `RootFolders` (`id`,`path`,`rootFolderType`,`name`,`size`," +
            "`created`,`modified`,`uploaded`,`accessed`,`flags`,`ownerId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    }

    public override fun bind(statement: SupportSQLiteStatement, entity: LocalRootFolderDTO) {
        statement.bindRootFolder(entity)
    }

    /** One row id per folder, in the order given; -1 marks a folder that was already stored. */
    fun insertAndReturnIds(entities: Collection<LocalRootFolderDTO>): List<Long> =
        insertAndReturnIdsList(entities)
}

/**
 * Deletes (mode 0) or updates (mode 1) RootFolders rows by id. RootFolderSyncer updates with the
 * folders whose insert was ignored (its deleteDao, mode 1) and deletes the stored folders that
 * the new list lacks (its updateDao, mode 0).
 */
class RootFolderWriter(database: RoomDatabase, private val mode: Int) :
    EntityDeletionOrUpdateAdapter<LocalRootFolderDTO>(database) {

    override fun createQuery(): String =
        if (mode == 0) {
            "DELETE FROM `RootFolders` WHERE `id` = ?"
        } else {
            "UPDATE OR ABORT `RootFolders` SET `id` = ?,`path` = ?,`rootFolderType` = ?,`name` = ?," +
                "`size` = ?,`created` = ?,`modified` = ?,`uploaded` = ?,`accessed` = ?,`flags` = ?," +
                "`ownerId` = ? WHERE `id` = ?"
        }

    public override fun bind(statement: SupportSQLiteStatement, entity: LocalRootFolderDTO) {
        if (mode == 0) {
            statement.bindString(1, entity.id)
        } else {
            statement.bindRootFolder(entity)
            statement.bindString(12, entity.id)
        }
    }

    /** Runs the statement once per folder; returns the number of rows changed. */
    fun handleAll(entities: Iterable<LocalRootFolderDTO>): Int = handleMultiple(entities)
}

/** The shared statement that empties RootFolders (kind 0). */
class RootFolderStatement(database: RoomDatabase, private val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM `RootFolders`"
}

private fun SupportSQLiteStatement.bindRootFolder(entity: LocalRootFolderDTO) {
    bindString(1, entity.id)
    bindStringOrNull(2, entity.path)
    bindLong(3, entity.rootFolderType.toLong())
    bindStringOrNull(4, entity.name)
    bindLong(5, entity.size)
    bindLongOrNull(6, InstantConverter.toEpochMillis(entity.created))
    bindLongOrNull(7, InstantConverter.toEpochMillis(entity.modified))
    bindLongOrNull(8, InstantConverter.toEpochMillis(entity.uploaded))
    bindLongOrNull(9, InstantConverter.toEpochMillis(entity.accessed))
    bindLong(10, entity.flags.toLong())
    bindStringOrNull(11, entity.ownerId)
}

private fun SupportSQLiteStatement.bindStringOrNull(index: Int, value: String?) =
    if (value == null) bindNull(index) else bindString(index, value)

private fun SupportSQLiteStatement.bindLongOrNull(index: Int, value: Long?) =
    if (value == null) bindNull(index) else bindLong(index, value)
