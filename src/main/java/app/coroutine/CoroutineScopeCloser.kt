/*
 * Exposes a given coroutine context as a closeable scope, where close cancels the context's Job
 * and every coroutine launched in this scope.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CoroutineScopeCloser(private val context: CoroutineContext) : AutoCloseable, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        // If the context holds no Job, this call does nothing.
        context.cancel()
    }
}
