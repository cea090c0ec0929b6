/*
 * Versioned state that marks the absence of data; the shared UNINITIALIZED instance uses version
 * -1.
 */
package app.datastore.internal;

public final class UninitializedState extends VersionedState {

    public static final UninitializedState UNINITIALIZED = new UninitializedState(-1);

    public UninitializedState(final int version) {
        super(version);
    }
}
