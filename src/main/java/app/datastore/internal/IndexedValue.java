/*
 * Versioned state that carries a value and an index; the constructor takes index before version.
 */
package app.datastore.internal;

public final class IndexedValue extends VersionedState {
    public final Object value;
    public final int index;

    public IndexedValue(final int index, final int version, final Object value) {
        super(version);
        this.value = value;
        this.index = index;
    }
}
