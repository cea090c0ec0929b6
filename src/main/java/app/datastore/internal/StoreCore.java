/*
 * Declares a store core that exposes its storage and offers suspending transform and write
 * operations, on top of FilesRemoteSource.
 */
package app.datastore.internal;

import coroutines.Continuation;

import functions.Function2;
import functions.WriteBlock;

public interface StoreCore extends FilesRemoteSource {
    androidx.datastore.core.i getStorage();

    Object transformData(Function2 function2, Continuation continuation);

    Object writeData(WriteBlock block, Continuation continuation);
}
