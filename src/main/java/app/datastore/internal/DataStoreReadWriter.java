/*
 * Adds a suspending write of one value to the reader contract.
 */
package app.datastore.internal;

import coroutines.Continuation;

public interface DataStoreReadWriter extends DataStoreReader {

    Object writeValue(Continuation continuation, Object obj);
}
