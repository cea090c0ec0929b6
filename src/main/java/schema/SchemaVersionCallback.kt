/*
 * Supplies the steps Room's open helper runs on the database file. createAllTables builds the two
 * app tables, plus the master table holding the fixed identity hash. dropAllTables removes only
 * the app tables, and onOpen hands the opened database to the listener. The create and migrate
 * hooks do nothing.
 */
package schema

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates and opens the schema of "elrovel.db": the RootFolders and LocalBackupItem tables and
 * Room's master table holding the identity hash.
 */
class SchemaVersionCallback(private val database: DatabaseOpenListener) : RoomOpenHelper.Delegate(VERSION) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `RootFolders` (`id` TEXT NOT NULL, `path` TEXT, " +
                "`rootFolderType` INTEGER NOT NULL, `name` TEXT, `size` INTEGER NOT NULL, `created` INTEGER, " +
                "`modified` INTEGER, `uploaded` INTEGER, `accessed` INTEGER, `flags` INTEGER NOT NULL, " +
                "`ownerId` TEXT, PRIMARY KEY(`id`))"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `LocalBackupItem` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`serverFileName` TEXT, `serverId` TEXT, `mediaId` INTEGER NOT NULL, `contentUri` TEXT, " +
                "`uploadId` TEXT, `localPath` TEXT, `realFileName` TEXT, `mimeType` TEXT, `size` INTEGER NOT NULL, " +
                "`created` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `generationAdded` INTEGER, " +
                "`generationModified` INTEGER, `uploaded` INTEGER, `volume` TEXT, `type` INTEGER NOT NULL, " +
                "`status` INTEGER NOT NULL)"
        )
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The single row with id 42 holds IDENTITY_HASH; INSERT OR REPLACE overwrites it rather
        // than adding a second row when creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", arrayOf<Any?>(IDENTITY_HASH))
    }

    /**
     * room_master_table is not dropped, so its hash row stays.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `RootFolders`")
        db.execSQL("DROP TABLE IF EXISTS `LocalBackupItem`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    /**
     * Runs on every open of the file, not only the first.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onDatabaseOpened(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {}

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    /**
     * Accepts any existing schema as valid without reading its tables.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)

    companion object {
        const val VERSION = 1

        /** Must equal the identity hash ElrovelDatabase_Impl gives RoomOpenHelper. */
        const val IDENTITY_HASH = "77d9acbcb09efd51ff50d5469fa9b635"
    }
}
