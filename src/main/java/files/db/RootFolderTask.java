/*
 * Runs one of three Room operations chosen by kind, with owner and argument typed as Object and
 * cast inside call(). Kind 0 inserts a list through the LocalDao's uploadDao inserter and returns
 * Unit.INSTANCE. Kind 1 inserts a list through rootFolderDao and returns whatever
 * insertAndReturnIdsList gives back. Any other kind runs a query on a RootFolderSyncer's database
 * and maps every row to a LocalRootFolderDTO. Each write runs in its own transaction, while the
 * read runs without one, and only kind 2 releases its query, from finalize.
 */
package files.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;

import android.database.Cursor;

import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.collections.builders.ListBuilder;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.sync.RootFolderSyncer;

/**
 * Callable is raw, so the caller must cast the result: Unit for kind 0, the list from
 * insertAndReturnIdsList for kind 1, and an ArrayList of LocalRootFolderDTO for every other kind.
 */
public final class RootFolderTask implements Callable {
    public final int kind;
    /**
     * If the owner does not match what its kind expects, call() fails with ClassCastException at
     * the first cast.
     */
    public final Object owner;
    /**
     * Kinds 0 and 1 cast this to ArrayList specifically, so any other List class also throws
     * ClassCastException.
     */
    public final Object argument;

    /**
     * The parameter order is owner, kind, argument, unlike FileQueryTask and FileWriteTask, which
     * take kind last.
     */
    public RootFolderTask(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Kinds 0 and 1 need a LocalDao owner and an ArrayList argument. Every other kind needs a
        // RootFolderSyncer owner and a RoomSQLiteQuery argument.
        switch (kind) {
            case 0: {
                LocalDao dao = (LocalDao) owner;
                RoomDatabase database = dao.database;
                // beginTransaction() runs before the try and endTransaction() runs in finally, so
                // endTransaction() follows even when the DAO call throws.
                // setTransactionSuccessful() is reached only if that call returns normally.
                database.beginTransaction();
                try {
                    // If insertAll throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls back the whole batch, so no row from the list is kept.
                    dao.uploadDao.insertAll((java.util.ArrayList) argument);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LocalDao dao = (LocalDao) owner;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // An empty argument list still opens and commits a transaction around this
                    // call.
                    java.util.List result = dao.rootFolderDao.insertAndReturnIdsList((java.util.ArrayList) argument);
                    // The return sits inside the try, so endTransaction() in finally still runs
                    // after setTransactionSuccessful() and before result reaches the caller.
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                // This branch reads through syncer.database and does not use a LocalDao.
                RootFolderSyncer syncer = (RootFolderSyncer) owner;
                Cursor cursor = DBUtil.query(syncer.database, (RoomSQLiteQuery) argument, false, null);
                try {
                    // Eleven columns are looked up by name before any row is read, so a missing
                    // column throws even when the result is empty.
                    int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int columnPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int columnRootFolderType = CursorUtil.getColumnIndexOrThrow(cursor, "rootFolderType");
                    int columnName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int columnSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int columnCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int columnModified = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
                    int columnUploaded = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int columnAccessed = CursorUtil.getColumnIndexOrThrow(cursor, "accessed");
                    int columnFlags = CursorUtil.getColumnIndexOrThrow(cursor, "flags");
                    int columnOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
                    ArrayList result = new ArrayList(cursor.getCount());
                    // Starting before the first row, moveToNext() visits every row in cursor
                    // order; with no rows the result is an empty list and never null.
                    while (cursor.moveToNext()) {
                        String itemId;
                        if (cursor.isNull(columnId))   itemId = null; else itemId = cursor.getString(columnId);
                        String itemPath;
                        if (cursor.isNull(columnPath))   itemPath = null; else itemPath = cursor.getString(columnPath);
                        // rootFolderType, size and flags are read as primitives without isNull,
                        // while id, path, name, ownerId and the four time columns turn SQL NULL
                        // into null.
                        int itemRootFolderType = cursor.getInt(columnRootFolderType);
                        String itemName;
                        if (cursor.isNull(columnName))   itemName = null; else itemName = cursor.getString(columnName);
                        long itemSize = cursor.getLong(columnSize);
                        // Each of the four time columns is passed to
                        // InstantConverter.fromEpochMillis as a boxed Long; a row with only
                        // created set passes one value and three nulls.
                        org.threeten.bp.Instant itemCreated = InstantConverter.fromEpochMillis(cursor.isNull(columnCreated) ? null : cursor.getLong(columnCreated));
                        org.threeten.bp.Instant itemModified = InstantConverter.fromEpochMillis(cursor.isNull(columnModified) ? null : cursor.getLong(columnModified));
                        org.threeten.bp.Instant itemUploaded = InstantConverter.fromEpochMillis(cursor.isNull(columnUploaded) ? null : cursor.getLong(columnUploaded));
                        org.threeten.bp.Instant itemAccessed = InstantConverter.fromEpochMillis(cursor.isNull(columnAccessed) ? null : cursor.getLong(columnAccessed));
                        int itemFlags = cursor.getInt(columnFlags);
                        String itemOwnerId;
                        if (cursor.isNull(columnOwnerId))   itemOwnerId = null; else itemOwnerId = cursor.getString(columnOwnerId);
                        result.add(new LocalRootFolderDTO(itemId, itemPath, itemRootFolderType, itemName, itemSize, itemCreated, itemModified, itemUploaded, itemAccessed, itemFlags, itemOwnerId));
                    }
                    return result;
                } finally {
                    // Runs on return and on any exception thrown while decoding; only the cursor
                    // is closed here.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs on the collector's finalizer thread at a time the program does not control, and that is
     * when the query for kind 2 gets released.
     */
    @Override
    public void finalize() throws Throwable {
        // Only kind 2 calls release() on argument here, and call() itself never calls release().
        switch (kind) {
            case 2: {
                ((RoomSQLiteQuery) argument).release();
                return;
            }
            // Every kind other than 2 defers to Object's finalize without touching argument.
            default:
                super.finalize();
                return;
        }
    }
}
