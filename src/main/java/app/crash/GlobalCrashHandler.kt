/*
 * Handles an uncaught exception by logging it with the thread, passing it to the earlier handler
 * when one was given, then ending the process with status 0.
 */
package app.crash

import java.io.IOException
import kotlin.system.exitProcess
import logging.Logger3

class GlobalCrashHandler(val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            Logger3.instance.logError(this::class.java.name, "global exception $thread", ex)
            defaultHandler?.uncaughtException(thread, ex)
            // Reached only if the earlier handler returns normally.
            exitProcess(0)
        } catch (e: IOException) {
            // I/O failures while reporting the crash are ignored.
        }
    }
}
