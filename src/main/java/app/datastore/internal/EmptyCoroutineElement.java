/*
 * Provides one shared coroutine element instance with no state of its own.
 */
package app.datastore.internal;

import coroutines.CoroutineElement;

public final class EmptyCoroutineElement implements CoroutineElement {

    public static final EmptyCoroutineElement INSTANCE = new EmptyCoroutineElement();
}
