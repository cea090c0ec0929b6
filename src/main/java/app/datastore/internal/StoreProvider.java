/*
 * Supplies the StoreCore that callers read and write through.
 */
package app.datastore.internal;

public interface StoreProvider {

    StoreCore getStore();
}
