/*
 * Holds one shared a_2 instance, created when the class initializes.
 */
package app.datastore.internal;

public abstract class DataStoreHolder {

    public static final androidx.datastore.core.a_2 instance = new androidx.datastore.core.a_2();
}
