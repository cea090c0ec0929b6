/*
 * Wraps each new Handler, bound to the given Looper and callback, in a HandlerHolder.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    public static final HandlerFactory instance = new HandlerFactory();

    public HandlerHolder createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerHolder(new Handler(looper, callback));
    }
}
