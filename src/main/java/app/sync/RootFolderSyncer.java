package app.sync;

import caltaro.Database;

import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.builders.ListBuilder;

/**
 * updateDao and deleteDao are the same class and differ only by the mode argument passed here.
 */
public final class RootFolderSyncer {
    public final Database database;
    public final DownloadViewModel folderDao;
    public final FilesRemoteSource updateDao;
    public final FilesRemoteSource deleteDao;
    public final MainViewModel auxDao;

    public RootFolderSyncer(Database database) {
        this.database = database;
        this.folderDao = new DownloadViewModel(database, 0);
        this.updateDao = new FilesRemoteSource(database, 0);
        this.deleteDao = new FilesRemoteSource(database, 1);
        this.auxDao = new MainViewModel(database, 0);
    }

    /**
     * Runs up to three separate transactions, so a failure after the first one leaves the inserts
     * committed without the later calls. Both lists must hold LocalRootFolderDTO items.
     */
    public static void syncRootFolders(RootFolderSyncer syncer, ArrayList remoteFolders, ArrayList localFolders) {
        Database database = syncer.database;
        database.assertNotMainThread();
        database.beginTransaction();
        ListBuilder results;
        try {
            // Results are read by index against localFolders, so they must come back one per
            // folder and in the same order.
            results = syncer.folderDao.insertAndReturnIds(localFolders);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        ArrayList newFolders = new ArrayList();
        // Holds every local id, inserted or not; the stale scan below relies on this set being
        // complete.
        Set localIds = new LinkedHashSet();
        int size = results.getSize();
        for (int i = 0; i < size; i++) {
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
                syncer.deleteDao.handleAll(newFolders);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // Remote folders whose id is absent locally; when localFolders is empty, every remote
        // folder lands here.
        ArrayList staleFolders = new ArrayList();
        Iterator it = remoteFolders.iterator();
        while (it.hasNext()) {
            Object candidate = it.next();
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
