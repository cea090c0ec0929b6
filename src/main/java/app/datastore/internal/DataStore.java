package app.datastore.internal;

import coroutines.Continuation;

import flow.CollectableSource;

import functions.Function2;

public interface DataStore {

    CollectableSource getData();

    /**
     * The transform runs as a suspending update; the result may be a suspension marker.
     */
    Object updateData(Function2 function2, Continuation continuation);
}
