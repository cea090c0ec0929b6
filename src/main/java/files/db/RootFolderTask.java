package files.db;

import D0.o_2;
import D0.r_2;

import N7.p_2;

import android.database.Cursor;

import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.collections.builders.ListBuilder;

import app.extensions.J4_2;
import app.extensions.l_2;
import app.extensions.m_2;

import app.sync.RootFolderSyncer;

/**
 * One Callable with three behaviours chosen by kind. The runtime types of owner and argument must
 * match that kind, or the casts in call throw ClassCastException.
 */
public final class RootFolderTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public RootFolderTask(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Kinds 0 and 1 need a LocalDao owner and an ArrayList argument. Every other kind needs a
        // RootFolderSyncer owner and an r_2 argument.
        switch (kind) {
            case 0: {
                LocalDao dao = (LocalDao) owner;
                o_2 database = dao.database;
                // c() runs before the try and j() runs in finally, so j() follows even when the
                // DAO call throws. o() is reached only if that call returns normally.
                database.c();
                try {
                    dao.uploadDao.insertAll((java.util.ArrayList) argument);
                    database.o();
                } finally {
                    database.j();
                }
                return p_2.a;
            }
            case 1: {
                LocalDao dao = (LocalDao) owner;
                o_2 database = dao.database;
                database.c();
                try {
                    ListBuilder result = dao.rootFolderDao.queryAll((java.util.ArrayList) argument);
                    // The return sits inside the try, so j() in finally still runs after o() and
                    // before result reaches the caller.
                    database.o();
                    return result;
                } finally {
                    database.j();
                }
            }
            default: {
                RootFolderSyncer syncer = (RootFolderSyncer) owner;
                Cursor cursor = m_2.b(syncer.database, (r_2) argument);
                try {
                    int columnId = l_2.a(cursor, "id");
                    int columnPath = l_2.a(cursor, "path");
                    int columnRootFolderType = l_2.a(cursor, "rootFolderType");
                    int columnName = l_2.a(cursor, "name");
                    int columnSize = l_2.a(cursor, "size");
                    int columnCreated = l_2.a(cursor, "created");
                    int columnModified = l_2.a(cursor, "modified");
                    int columnUploaded = l_2.a(cursor, "uploaded");
                    int columnAccessed = l_2.a(cursor, "accessed");
                    int columnFlags = l_2.a(cursor, "flags");
                    int columnOwnerId = l_2.a(cursor, "ownerId");
                    // Sized to the row count. A cursor with no rows yields an empty list, never
                    // null.
                    ArrayList result = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row,
                    // beginning with the first.
                    while (cursor.moveToNext()) {
                        String itemId;
                        if (cursor.isNull(columnId))   itemId = null; else itemId = cursor.getString(columnId);
                        String itemPath;
                        if (cursor.isNull(columnPath))   itemPath = null; else itemPath = cursor.getString(columnPath);
                        // Read as primitives with no isNull check, unlike the string and timestamp
                        // columns.
                        int itemRootFolderType = cursor.getInt(columnRootFolderType);
                        String itemName;
                        if (cursor.isNull(columnName))   itemName = null; else itemName = cursor.getString(columnName);
                        long itemSize = cursor.getLong(columnSize);
                        // A NULL column passes a boxed null into J4_2.b, not 0.
                        org.threeten.bp.Instant itemCreated = J4_2.b(cursor.isNull(columnCreated) ? null : cursor.getLong(columnCreated));
                        org.threeten.bp.Instant itemModified = J4_2.b(cursor.isNull(columnModified) ? null : cursor.getLong(columnModified));
                        org.threeten.bp.Instant itemUploaded = J4_2.b(cursor.isNull(columnUploaded) ? null : cursor.getLong(columnUploaded));
                        org.threeten.bp.Instant itemAccessed = J4_2.b(cursor.isNull(columnAccessed) ? null : cursor.getLong(columnAccessed));
                        int itemFlags = cursor.getInt(columnFlags);
                        String itemOwnerId;
                        if (cursor.isNull(columnOwnerId))   itemOwnerId = null; else itemOwnerId = cursor.getString(columnOwnerId);
                        result.add(new LocalRootFolderDTO(itemId, itemPath, itemRootFolderType, itemName, itemSize, itemCreated, itemModified, itemUploaded, itemAccessed, itemFlags, itemOwnerId));
                    }
                    return result;
                } finally {
                    // Closed even when a column lookup or a row read throws.
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 2 calls m() on argument here, and call() itself never calls m().
        switch (kind) {
            case 2: {
                ((r_2) argument).m();
                return;
            }
            default:
                super.finalize();
                return;
        }
    }
}
