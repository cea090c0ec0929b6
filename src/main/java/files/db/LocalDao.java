package files.db;

import androidx.room.RoomDatabase;

import app.sync.EntityInserter;

/**
 * Builds the insert adapters of LocalBackupItem over the single database passed in; all three are
 * EntityInserters that differ only in their conflict rule (second argument).
 */
public final class LocalDao {
    public final RoomDatabase database;

    public final EntityInserter rootFolderDao;

    public final EntityInserter fileDao;

    public final EntityInserter uploadDao;

    public LocalDao(RoomDatabase database) {
        this.database = database;
        this.rootFolderDao = new EntityInserter(database, 8);
        this.fileDao = new EntityInserter(database, 3);
        this.uploadDao = new EntityInserter(database, 4);
    }
}
