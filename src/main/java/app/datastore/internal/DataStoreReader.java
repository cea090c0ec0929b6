/*
 * Adds a suspending data read to the FilesRemoteSource contract.
 */
package app.datastore.internal;

import coroutines.Continuation;

public interface DataStoreReader extends FilesRemoteSource {

    Object readData(Continuation continuation);
}
