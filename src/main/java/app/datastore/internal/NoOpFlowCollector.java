/*
 * Collects a flow while discarding each emitted value, returning Unit at once so collection never
 * suspends here.
 */
package app.datastore.internal;

import coroutines.Continuation;

import flow.FlowCollector;

import lang.Unit;

public final class NoOpFlowCollector implements FlowCollector {

    public static final NoOpFlowCollector INSTANCE = new NoOpFlowCollector();

    @Override
    public Object emit(final Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
