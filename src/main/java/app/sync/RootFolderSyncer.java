/*
 * Data access for the RootFolders table of a Room database: it reads all rows once or as a flow,
 * runs the auxDao statement, and replaces the stored folder set with a new one. The sync inserts
 * the incoming folders, sends those whose insert was refused to deleteDao, then sends stored
 * folders whose id no incoming folder carries to updateDao. Each step runs in its own transaction
 * nested inside one outer transaction.
 */
package app.sync;

import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import files.db.RootFolderTask;

import kotlinx.coroutines.flow.Flow;

import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.builders.ListBuilder;

public final class RootFolderSyncer {
    public final RoomDatabase database;
    public final RootFolderInserter folderDao;
    public final RootFolderWriter updateDao;
    public final RootFolderWriter deleteDao;
    public final RootFolderStatement auxDao;

    public RootFolderSyncer(RoomDatabase database) {
        this.database = database;
        this.folderDao = new RootFolderInserter(database, 0);
        // RootFolderWriter mode 0 deletes and mode 1 updates, as the sync below needs: it updates
        // the already stored folders through deleteDao and deletes the stale ones through updateDao.
        this.updateDao = new RootFolderWriter(database, 0);
        this.deleteDao = new RootFolderWriter(database, 1);
        this.auxDao = new RootFolderStatement(database, 0);
    }

    /** Every stored root folder; blocking, so callers run it off the main thread. */
    public List<LocalRootFolderDTO> getAll() {
        // Takes no bind arguments, and the query is released in finally whether the task returns
        // or throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `RootFolders`", 0);
        database.assertNotSuspendingTransaction();
        try {
            return (List<LocalRootFolderDTO>) new RootFolderTask(this, 3, query).call();
        } finally {
            query.release();
        }
    }

    /** The stored root folders, emitted again whenever the RootFolders table changes. */
    public Flow<List<LocalRootFolderDTO>> observeAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `RootFolders`", 0);
        // Kind 2 releases the query when the task is finalized, after the flow is gone.
        return (Flow) CoroutinesRoom.createFlow(database, false, new String[]{"RootFolders"},
                new RootFolderTask(this, 2, query));
    }

    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement goes back to auxDao in the outer finally, after endTransaction, even when
        // executeUpdateDelete throws and the transaction rolls back.
        SupportSQLiteStatement statement = auxDao.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            auxDao.release(statement);
        }
    }

    /** Stores entities in place of existing, all in one transaction. */
    public void syncRootFolders(List<LocalRootFolderDTO> existing, List<LocalRootFolderDTO> entities) {
        database.beginTransaction();
        try {
            // Copies both lists into indexable ArrayLists; existing becomes remoteFolders and
            // entities becomes localFolders. Nested transactions commit only with this outer one,
            // so a failure in any step leaves the table unchanged.
            syncRootFolders(this, new ArrayList(existing), new ArrayList(entities));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void syncRootFolders(RootFolderSyncer syncer, ArrayList remoteFolders, ArrayList localFolders) {
        RoomDatabase database = syncer.database;
        database.assertNotMainThread();
        database.beginTransaction();
        List<Long> results;
        try {
            // One row id per input folder, in input order; the loop below pairs results[i] with
            // localFolders[i] by position.
            results = syncer.folderDao.insertAndReturnIds(localFolders);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        ArrayList newFolders = new ArrayList();
        Set localIds = new LinkedHashSet();
        int size = results.size();
        for (int i = 0; i < size; i++) {
            // Every incoming id is recorded whether or not its insert worked, so none of them can
            // count as stale below.
            localIds.add(((LocalRootFolderDTO) localFolders.get(i)).getId());
            // -1 marks a row that could not be inserted
            if (((Number) results.get(i)).longValue() == -1L) {
                newFolders.add(localFolders.get(i));
            }
        }
        if (!newFolders.isEmpty()) {
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                // Example: stored ids {1, 2} and incoming ids {2, 3}. Inserting 3 succeeds and
                // inserting 2 returns -1, so folder 2 goes through deleteDao here. localIds
                // becomes {2, 3}, which makes stored folder 1 the only stale folder passed to
                // updateDao below.
                syncer.deleteDao.handleAll(newFolders);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        ArrayList staleFolders = new ArrayList();
        Iterator it = remoteFolders.iterator();
        while (it.hasNext()) {
            Object candidate = it.next();
            // Matches by getId only: a stored folder survives when any incoming folder has the
            // same id, even if its other values differ.
            if (!localIds.contains(((LocalRootFolderDTO) candidate).getId())) {
                staleFolders.add(candidate);
            }
        }
        if (!staleFolders.isEmpty()) {
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                syncer.updateDao.handleAll(staleFolders);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
