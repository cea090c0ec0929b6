/*
 * Runs each task by posting it to the handler, so tasks run later on the handler's thread.
 */
package audio;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        super();
        this.handler = handler;
    }

    public final void execute(Runnable r) {
        this.handler.post(r);
    }
}
