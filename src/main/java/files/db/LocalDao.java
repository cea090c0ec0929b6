package files.db;

import androidx.room.RoomDatabase;

import app.sync.RootFolderDao;
import app.sync.EntityInserter;
import app.sync.SessionDao;

/**
 * Builds all four DAOs over the single database passed in. fileDao and uploadDao are both
 * EntityInserters that differ only in their second argument.
 */
public final class LocalDao {
    public final RoomDatabase database;

    public final RootFolderDao rootFolderDao;

    public final EntityInserter fileDao;

    public final EntityInserter uploadDao;

    public final SessionDao sessionDao;

    public LocalDao(RoomDatabase database) {
        this.database = database;
        this.rootFolderDao = new RootFolderDao(database, 8);
        this.fileDao = new EntityInserter(database, 3);
        this.uploadDao = new EntityInserter(database, 4);
        this.sessionDao = new SessionDao(database, 21);
    }
}
