package files.db;

import D0.o_2;

import N7.p_2;

import java.util.concurrent.Callable;

import app.sync.EntityInserter;
import I0.d_2;
import entity.LocalBackupItemRow;

/**
 * Writes one LocalBackupItemRow. Kind 0 goes through fileDao and any other kind goes through
 * uploadDao.
 */
public final class FileWriteTask implements Callable {
    public final int kind;
    public final LocalDao repo;
    public final LocalBackupItemRow entity;

    public FileWriteTask(LocalDao repo, LocalBackupItemRow entity, int kind) {
        this.kind = kind;
        this.repo = repo;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                LocalDao dao = repo;
                o_2 database = dao.database;
                // c() precedes the try and j() sits in the outer finally, so j() runs even if the
                // write throws. o() runs only after a write that returned normally.
                database.c();
                try {
                    EntityInserter inserter = dao.fileDao;
                    d_2 stmt = inserter.acquire();
                    try {
                        inserter.bind(stmt, entity);
                        stmt.d();
                    } finally {
                        // The statement is released before o() and j(), even when bind or d()
                        // throws.
                        inserter.release(stmt);
                    }
                    database.o();
                } finally {
                    database.j();
                }
                return p_2.a;
            }
            default: {
                LocalDao dao = repo;
                o_2 database = dao.database;
                database.c();
                try {
                    EntityInserter inserter = dao.uploadDao;
                    d_2 stmt = inserter.acquire();
                    try {
                        inserter.bind(stmt, entity);
                        stmt.d();
                    } finally {
                        inserter.release(stmt);
                    }
                    database.o();
                } finally {
                    database.j();
                }
                return p_2.a;
            }
        }
    }
}
