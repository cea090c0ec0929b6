/*
 * Room database implementation over two tables, RootFolders and LocalBackupItem. Each of its two
 * accessors lazily builds one object, a RootFolderSyncer or a LocalDao, around this database, and
 * returns that same instance on later calls. createOpenHelper wraps the configuration in a
 * RoomOpenHelper with SchemaVersionCallback. onDatabaseOpened must then run so the invalidation
 * tracker gets the open database. clearAllTables empties both tables.
 */
package com.elrovel.common.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import files.db.LocalDao
import app.sync.RootFolderSyncer
import schema.SchemaVersionCallback

class ElrovelDatabase_Impl : ElrovelDatabase(), schema.DatabaseOpenListener {
    /**
     * Volatile, so the lock-free first read in configurationDao sees an instance that another
     * thread has fully built.
     */
    @Volatile
    @JvmField
    var _rootFolderSyncer: RootFolderSyncer? = null

    @Volatile
    @JvmField
    var _localDao: LocalDao? = null

    /**
     * Two threads can both see null on the first check. The second check inside the lock lets only
     * one of them construct the object, so every caller gets the same instance.
     */
    override fun configurationDao(): RootFolderSyncer {
        if (_rootFolderSyncer != null) {
            return _rootFolderSyncer!!
        }
        // Double-checked creation of the DAO instance
        synchronized(this) {
            if (_rootFolderSyncer == null) {
                _rootFolderSyncer = RootFolderSyncer(this)
            }
            return _rootFolderSyncer!!
        }
    }

    /**
     * Same double-checked pattern as configurationDao, here guarding the single LocalDao.
     */
    override fun backupDao(): LocalDao {
        if (_localDao != null) {
            return _localDao!!
        }
        synchronized(this) {
            if (_localDao == null) {
                _localDao = LocalDao(this)
            }
            return _localDao!!
        }
    }

    /**
     * The two hash strings go unchanged to RoomOpenHelper together with the schema callback. The
     * factory in the configuration then builds the real helper for the configured file name.
     */
    public override fun createOpenHelper(c: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _callback: RoomOpenHelper =
            RoomOpenHelper(c, SchemaVersionCallback(this),
            "77d9acbcb09efd51ff50d5469fa9b635",
            "b57d31e16165156753aa40d49eca6f3f"
            )

        val _openHelperConfiguration: SupportSQLiteOpenHelper.Configuration =
            SupportSQLiteOpenHelper.Configuration(c.context, c.name, _callback, false, false)
        val _helper: SupportSQLiteOpenHelper = c.sqliteOpenHelperFactory.create(_openHelperConfiguration)
        return _helper
    }

    /**
     * No shadow tables and no views are mapped, so observers are notified only of changes to the
     * two listed tables.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val map = HashMap<String, String>(0)
        val map1 = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, map, map1,
            "RootFolders", "LocalBackupItem")
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map.put(RootFolderSyncer::class.java, Collections.emptyList())
        map.put(LocalDao::class.java, Collections.emptyList())
        return map
    }

    /**
     * Both deletes share one transaction, so either both tables are emptied or neither is. The
     * checkpoint and VACUUM run in finally, even after a failed delete. VACUUM is skipped while an
     * outer transaction is still open, because SQLite refuses to run it inside a transaction.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `RootFolders`")
            db.execSQL("DELETE FROM `LocalBackupItem`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /** Called by the open helper once the database file is open: starts change tracking. */
    override fun onDatabaseOpened(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }
}
