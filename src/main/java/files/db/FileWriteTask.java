/*
 * Inserts one LocalBackupItemRow in its own transaction on the LocalDao's database, using the
 * fileDao inserter for kind 0 and the uploadDao inserter for every other kind. Each call acquires
 * a statement from that inserter, binds the entity, runs the insert, hands the statement back,
 * commits and returns Unit.INSTANCE. If binding or inserting throws, setTransactionSuccessful is
 * skipped, so endTransaction rolls the insert back and the exception passes to the caller.
 */
package files.db;

import androidx.room.RoomDatabase;

import kotlin.Unit;

import java.util.concurrent.Callable;

import app.sync.EntityInserter;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.LocalBackupItemRow;

public final class FileWriteTask implements Callable {
    public final int kind;
    public final LocalDao repo;
    /**
     * The single row written by each call(); this class never reassigns it.
     */
    public final LocalBackupItemRow entity;

    public FileWriteTask(LocalDao repo, LocalBackupItemRow entity, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        // The two branches differ only in which inserter they use, so any difference in how a
        // duplicate row is handled comes from how LocalDao built that inserter.
        switch (kind) {
            case 0: {
                LocalDao dao = repo;
                RoomDatabase database = dao.database;
                // beginTransaction() precedes the try and endTransaction() sits in the outer
                // finally, so endTransaction() runs even if the write throws.
                // setTransactionSuccessful() runs only after a write that returned normally.
                database.beginTransaction();
                try {
                    EntityInserter inserter = dao.fileDao;
                    SupportSQLiteStatement stmt = inserter.acquire();
                    try {
                        inserter.bind(stmt, entity);
                        stmt.executeInsert();
                    } finally {
                        // The statement is released before setTransactionSuccessful() and
                        // endTransaction(), even when bind or executeInsert() throws.
                        inserter.release(stmt);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returned only after endTransaction has run, so a Kotlin caller gets Unit once
                // the write is committed.
                return Unit.INSTANCE;
            }
            default: {
                LocalDao dao = repo;
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    EntityInserter inserter = dao.uploadDao;
                    SupportSQLiteStatement stmt = inserter.acquire();
                    try {
                        inserter.bind(stmt, entity);
                        stmt.executeInsert();
                    } finally {
                        inserter.release(stmt);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
