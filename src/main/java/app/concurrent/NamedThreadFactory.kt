/*
 * Hands out threads that all carry the same fixed name and the configured daemon flag.
 */
package app.concurrent

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
    val name: String,
    val daemon: Boolean,
) : ThreadFactory {

    override fun newThread(runnable: Runnable?): Thread =
        Thread(runnable, name).apply {
            isDaemon = daemon
        }
}
