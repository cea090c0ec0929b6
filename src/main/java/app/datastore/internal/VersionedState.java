/*
 * Base for store states, carrying a version number fixed at construction.
 */
package app.datastore.internal;

public abstract class VersionedState {
    public final int version;

    public VersionedState(final int version) {
        this.version = version;
    }
}
