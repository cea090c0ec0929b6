/*
 * Declares a store that exposes its data as a Flow and updates it through a suspending transform.
 */
package app.datastore.internal;

import coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import functions.Function2;

public interface DataStore {

    Flow getData();

    Object updateData(Function2 function2, Continuation continuation);
}
