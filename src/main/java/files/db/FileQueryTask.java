/*
 * Runs one Room read per task and turns the cursor into a result, with the integer kind chosen at
 * construction picking how the rows are decoded. Kinds 0 to 3 read a single nullable long from the
 * first column of the first row. Kind 4 decodes the first row into a LocalBackupItemRow. Kind 5
 * and any other kind decode every row into a list of them. The LocalDao passed in supplies only
 * the database, while the prepared query belongs to the task and is released at the end of call()
 * or, for kinds 4 and 5, from finalize. Because most kinds release the query inside call(), a
 * second call() on the same task would run a query that has already been released.
 */
package files.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import entity.LocalBackupItemRow;

/**
 * Callable is raw, so call() returns Object and the caller must cast it: a Long or null for kinds
 * 0 to 3, a LocalBackupItemRow or null for kind 4, and an ArrayList of LocalBackupItemRow for
 * every other kind.
 */
public final class FileQueryTask implements Callable {
    /**
     * Selects the branch in both call() and finalize(); any value outside 0 to 5, including
     * negatives, falls to the default list decoding, which releases the query inside call().
     */
    public final int kind;
    /**
     * Only its database field is read here; none of its inserters are used by this class.
     */
    public final LocalDao repo;
    /**
     * The prepared Room query that call() runs; this task, not whoever built it, is the one that
     * calls release() on it, either in call() or in finalize depending on kind.
     */
    public final RoomSQLiteQuery query;

    /**
     * Only stores the three values; nothing touches the database until call() is invoked.
     */
    public FileQueryTask(LocalDao repo, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.query = query;
    }

    /**
     * Each branch opens its own cursor and closes it in a finally block, so no cursor outlives a
     * call, whether the call returns normally or throws.
     */
    @Override
    public final Object call() {
        switch (kind) {
            // Example: a query whose first row holds 42 in column 0 yields Long 42, while a result
            // with no rows, or a first row whose column 0 is SQL NULL, yields null rather than 0.
            case 0: {
                RoomDatabase database = repo.database;
                RoomSQLiteQuery query = this.query;
                // Passing false asks Room not to copy the cursor into memory, and null passes no
                // cancellation signal, so the read cannot be cancelled from outside.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // isNull is checked before getLong because getLong returns a primitive and
                    // cannot report NULL; only column 0 of the first row is read, so extra rows or
                    // columns are ignored.
                    if (cursor.moveToFirst() && !cursor.isNull(0))
                        return cursor.getLong(0);
                    // The caller receives null both for an empty result and for a NULL first cell
                    // and cannot tell these two cases apart.
                    return null;
                } finally {
                    // The cursor is closed before query.release(), and both run even when reading
                    // throws.
                    cursor.close();
                    query.release();
                }
            }
            // Runs the same code path as kind 0, so the result depends only on the query passed in
            // and not on the kind number.
            case 1: {
                RoomDatabase database = repo.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0))
                        return cursor.getLong(0);
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Identical to kind 0 as well: the same single-cell read, the same null cases and the
            // same order of close and release.
            case 2: {
                RoomDatabase database = repo.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0))
                        return cursor.getLong(0);
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Identical to kind 0 as well; any change to the single-value read has to be repeated
            // in all four of these branches.
            case 3: {
                RoomDatabase database = repo.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0))
                        return cursor.getLong(0);
                    return null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            case 4: {
                // Unlike kinds 0 to 3 and the default, this finally does not call query.release(). For
                // kinds 4 and 5, release() is called only from finalize.
                Cursor cursor = DBUtil.query(repo.database, query, false, null);
                try {
                    // All eighteen columns are looked up by name before the cursor moves, so their
                    // order in the SELECT does not matter, but a result missing any one of them
                    // throws IllegalArgumentException even when it has no rows.
                    int columnLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
                    int columnServerFileName = CursorUtil.getColumnIndexOrThrow(cursor, "serverFileName");
                    int columnServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int columnMediaId = CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
                    int columnContentUri = CursorUtil.getColumnIndexOrThrow(cursor, "contentUri");
                    int columnUploadId = CursorUtil.getColumnIndexOrThrow(cursor, "uploadId");
                    int columnLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int columnRealFileName = CursorUtil.getColumnIndexOrThrow(cursor, "realFileName");
                    int columnMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int columnSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int columnCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int columnLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int columnGenerationAdded = CursorUtil.getColumnIndexOrThrow(cursor, "generationAdded");
                    int columnGenerationModified = CursorUtil.getColumnIndexOrThrow(cursor, "generationModified");
                    int columnUploaded = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int columnVolume = CursorUtil.getColumnIndexOrThrow(cursor, "volume");
                    int columnTypeCode = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int columnStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    // Only the first row is decoded; an empty result returns null, and rows after
                    // the first are never read.
                    if (!cursor.moveToFirst())
                        return null;
                    // localId, mediaId, size, created, lastModified, type and status are read as
                    // primitives without an isNull check, unlike the text columns and the two
                    // generation columns.
                    long itemLocalId = cursor.getLong(columnLocalId);
                    String itemServerFileName;
                    // Each text column is tested with isNull first, so SQL NULL becomes a Java
                    // null.
                    if (cursor.isNull(columnServerFileName))   itemServerFileName = null; else itemServerFileName = cursor.getString(columnServerFileName);
                    String itemServerId;
                    if (cursor.isNull(columnServerId))   itemServerId = null; else itemServerId = cursor.getString(columnServerId);
                    long itemMediaId = cursor.getLong(columnMediaId);
                    String itemContentUri;
                    if (cursor.isNull(columnContentUri))   itemContentUri = null; else itemContentUri = cursor.getString(columnContentUri);
                    String itemUploadId;
                    if (cursor.isNull(columnUploadId))   itemUploadId = null; else itemUploadId = cursor.getString(columnUploadId);
                    String itemLocalPath;
                    if (cursor.isNull(columnLocalPath))   itemLocalPath = null; else itemLocalPath = cursor.getString(columnLocalPath);
                    String itemRealFileName;
                    if (cursor.isNull(columnRealFileName))   itemRealFileName = null; else itemRealFileName = cursor.getString(columnRealFileName);
                    String itemMimeType;
                    if (cursor.isNull(columnMimeType))   itemMimeType = null; else itemMimeType = cursor.getString(columnMimeType);
                    long itemSize = cursor.getLong(columnSize);
                    long itemCreated = cursor.getLong(columnCreated);
                    long itemLastModified = cursor.getLong(columnLastModified);
                    // The generation columns are boxed into Long so that SQL NULL comes through as
                    // null; a stored 7 becomes Long 7.
                    Long itemGenerationAdded = cursor.isNull(columnGenerationAdded) ? null : cursor.getLong(columnGenerationAdded);
                    Long itemGenerationModified = cursor.isNull(columnGenerationModified) ? null : cursor.getLong(columnGenerationModified);
                    // The uploaded column is passed to InstantConverter.fromEpochMillis as a boxed
                    // Long, or as null when the column is SQL NULL, and the converter alone
                    // decides the resulting Instant.
                    org.threeten.bp.Instant itemUploaded = InstantConverter.fromEpochMillis(cursor.isNull(columnUploaded) ? null : cursor.getLong(columnUploaded));
                    String itemVolume;
                    if (cursor.isNull(columnVolume))   itemVolume = null; else itemVolume = cursor.getString(columnVolume);
                    // The column named type goes into itemTypeCode and status into itemStatusCode;
                    // both are raw ints passed on unchanged.
                    int itemTypeCode = cursor.getInt(columnTypeCode);
                    int itemStatusCode = cursor.getInt(columnStatusCode);
                    // The eighteen values are passed by position in the same order the columns
                    // were looked up, so adding a column means updating the lookup, the read and
                    // this call together.
                    return new LocalBackupItemRow(itemLocalId, itemServerFileName, itemServerId, itemMediaId, itemContentUri, itemUploadId, itemLocalPath, itemRealFileName, itemMimeType, itemSize, itemCreated, itemLastModified, itemGenerationAdded, itemGenerationModified, itemUploaded, itemVolume, itemTypeCode, itemStatusCode);
                } finally {
                    // Runs on the normal return, on the empty-result null and on any exception
                    // thrown while decoding.
                    cursor.close();
                }
            }
            // Decodes every row into a list; unlike kind 4, an empty result gives an empty list
            // and never null.
            case 5: {
                Cursor cursor = DBUtil.query(repo.database, query, false, null);
                try {
                    // The indexes are looked up once before the loop rather than for each row, and
                    // a missing column throws before any row is read.
                    int columnLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
                    int columnServerFileName = CursorUtil.getColumnIndexOrThrow(cursor, "serverFileName");
                    int columnServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int columnMediaId = CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
                    int columnContentUri = CursorUtil.getColumnIndexOrThrow(cursor, "contentUri");
                    int columnUploadId = CursorUtil.getColumnIndexOrThrow(cursor, "uploadId");
                    int columnLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int columnRealFileName = CursorUtil.getColumnIndexOrThrow(cursor, "realFileName");
                    int columnMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int columnSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int columnCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int columnLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int columnGenerationAdded = CursorUtil.getColumnIndexOrThrow(cursor, "generationAdded");
                    int columnGenerationModified = CursorUtil.getColumnIndexOrThrow(cursor, "generationModified");
                    int columnUploaded = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int columnVolume = CursorUtil.getColumnIndexOrThrow(cursor, "volume");
                    int columnTypeCode = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int columnStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    // getCount() only sets the starting capacity; for example, a three-row result
                    // gets room for three and ends with three elements in cursor order.
                    ArrayList result = new ArrayList(cursor.getCount());
                    // A new cursor sits before its first row, so moveToNext() starts at row 0 and
                    // ends the loop after the last row; with zero rows the loop body never runs.
                    while (cursor.moveToNext()) {
                        // Each row follows the same null rules as kind 4: the primitive columns
                        // are read directly, and the text, generation and uploaded columns go
                        // through isNull.
                        long itemLocalId = cursor.getLong(columnLocalId);
                        String itemServerFileName;
                        if (cursor.isNull(columnServerFileName))   itemServerFileName = null; else itemServerFileName = cursor.getString(columnServerFileName);
                        String itemServerId;
                        if (cursor.isNull(columnServerId))   itemServerId = null; else itemServerId = cursor.getString(columnServerId);
                        long itemMediaId = cursor.getLong(columnMediaId);
                        String itemContentUri;
                        if (cursor.isNull(columnContentUri))   itemContentUri = null; else itemContentUri = cursor.getString(columnContentUri);
                        String itemUploadId;
                        if (cursor.isNull(columnUploadId))   itemUploadId = null; else itemUploadId = cursor.getString(columnUploadId);
                        String itemLocalPath;
                        if (cursor.isNull(columnLocalPath))   itemLocalPath = null; else itemLocalPath = cursor.getString(columnLocalPath);
                        String itemRealFileName;
                        if (cursor.isNull(columnRealFileName))   itemRealFileName = null; else itemRealFileName = cursor.getString(columnRealFileName);
                        String itemMimeType;
                        if (cursor.isNull(columnMimeType))   itemMimeType = null; else itemMimeType = cursor.getString(columnMimeType);
                        long itemSize = cursor.getLong(columnSize);
                        long itemCreated = cursor.getLong(columnCreated);
                        long itemLastModified = cursor.getLong(columnLastModified);
                        Long itemGenerationAdded = cursor.isNull(columnGenerationAdded) ? null : cursor.getLong(columnGenerationAdded);
                        Long itemGenerationModified = cursor.isNull(columnGenerationModified) ? null : cursor.getLong(columnGenerationModified);
                        org.threeten.bp.Instant itemUploaded = InstantConverter.fromEpochMillis(cursor.isNull(columnUploaded) ? null : cursor.getLong(columnUploaded));
                        String itemVolume;
                        if (cursor.isNull(columnVolume))   itemVolume = null; else itemVolume = cursor.getString(columnVolume);
                        int itemTypeCode = cursor.getInt(columnTypeCode);
                        int itemStatusCode = cursor.getInt(columnStatusCode);
                        // Rows are appended in cursor order, so any ordering in the query carries
                        // through to the list.
                        result.add(new LocalBackupItemRow(itemLocalId, itemServerFileName, itemServerId, itemMediaId, itemContentUri, itemUploadId, itemLocalPath, itemRealFileName, itemMimeType, itemSize, itemCreated, itemLastModified, itemGenerationAdded, itemGenerationModified, itemUploaded, itemVolume, itemTypeCode, itemStatusCode));
                    }
                    // The finally block runs before this value leaves the method, so the cursor is
                    // already closed when the caller gets the list.
                    return result;
                } finally {
                    cursor.close();
                }
            }
            // Same list decoding as kind 5. It differs only in calling query.release() after the cursor
            // closes, so finalize does not call release() for this kind.
            default: {
                RoomDatabase database = repo.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int columnLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
                    int columnServerFileName = CursorUtil.getColumnIndexOrThrow(cursor, "serverFileName");
                    int columnServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int columnMediaId = CursorUtil.getColumnIndexOrThrow(cursor, "mediaId");
                    int columnContentUri = CursorUtil.getColumnIndexOrThrow(cursor, "contentUri");
                    int columnUploadId = CursorUtil.getColumnIndexOrThrow(cursor, "uploadId");
                    int columnLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int columnRealFileName = CursorUtil.getColumnIndexOrThrow(cursor, "realFileName");
                    int columnMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int columnSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int columnCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int columnLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int columnGenerationAdded = CursorUtil.getColumnIndexOrThrow(cursor, "generationAdded");
                    int columnGenerationModified = CursorUtil.getColumnIndexOrThrow(cursor, "generationModified");
                    int columnUploaded = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int columnVolume = CursorUtil.getColumnIndexOrThrow(cursor, "volume");
                    int columnTypeCode = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int columnStatusCode = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    // Example: a two-row result yields a two-element list, and an empty result
                    // yields an empty list, with the query released in both cases.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long itemLocalId = cursor.getLong(columnLocalId);
                        String itemServerFileName;
                        if (cursor.isNull(columnServerFileName))   itemServerFileName = null; else itemServerFileName = cursor.getString(columnServerFileName);
                        String itemServerId;
                        if (cursor.isNull(columnServerId))   itemServerId = null; else itemServerId = cursor.getString(columnServerId);
                        long itemMediaId = cursor.getLong(columnMediaId);
                        String itemContentUri;
                        if (cursor.isNull(columnContentUri))   itemContentUri = null; else itemContentUri = cursor.getString(columnContentUri);
                        String itemUploadId;
                        if (cursor.isNull(columnUploadId))   itemUploadId = null; else itemUploadId = cursor.getString(columnUploadId);
                        String itemLocalPath;
                        if (cursor.isNull(columnLocalPath))   itemLocalPath = null; else itemLocalPath = cursor.getString(columnLocalPath);
                        String itemRealFileName;
                        if (cursor.isNull(columnRealFileName))   itemRealFileName = null; else itemRealFileName = cursor.getString(columnRealFileName);
                        String itemMimeType;
                        if (cursor.isNull(columnMimeType))   itemMimeType = null; else itemMimeType = cursor.getString(columnMimeType);
                        long itemSize = cursor.getLong(columnSize);
                        long itemCreated = cursor.getLong(columnCreated);
                        long itemLastModified = cursor.getLong(columnLastModified);
                        Long itemGenerationAdded = cursor.isNull(columnGenerationAdded) ? null : cursor.getLong(columnGenerationAdded);
                        Long itemGenerationModified = cursor.isNull(columnGenerationModified) ? null : cursor.getLong(columnGenerationModified);
                        org.threeten.bp.Instant itemUploaded = InstantConverter.fromEpochMillis(cursor.isNull(columnUploaded) ? null : cursor.getLong(columnUploaded));
                        String itemVolume;
                        if (cursor.isNull(columnVolume))   itemVolume = null; else itemVolume = cursor.getString(columnVolume);
                        int itemTypeCode = cursor.getInt(columnTypeCode);
                        int itemStatusCode = cursor.getInt(columnStatusCode);
                        result.add(new LocalBackupItemRow(itemLocalId, itemServerFileName, itemServerId, itemMediaId, itemContentUri, itemUploadId, itemLocalPath, itemRealFileName, itemMimeType, itemSize, itemCreated, itemLastModified, itemGenerationAdded, itemGenerationModified, itemUploaded, itemVolume, itemTypeCode, itemStatusCode));
                    }
                    // Because this return is inside the try, the finally block closes the cursor
                    // and releases the query before the caller holds the list.
                    return result;
                } finally {
                    cursor.close();
                    // Follows close(), the same order used by kinds 0 to 3.
                    query.release();
                }
            }
        }
    }

    /**
     * Runs on the collector's finalizer thread and not on the thread that ran call(), so for kinds
     * 4 and 5 the release happens away from the caller.
     */
    @Override
    public void finalize() throws Throwable {
        // Only kinds 4 and 5 call release() here, matching the two branches of call() whose finally
        // skips it. For them release() runs only when the collector finalizes this task, at an
        // unspecified time if at all.
        switch (kind) {
            case 4: {
                query.release();
                return;
            }
            case 5: {
                query.release();
                return;
            }
            // Every kind except 4 and 5 has already released its query in call() and only defers
            // to Object's finalize here.
            default:
                super.finalize();
                return;
        }
    }
}
