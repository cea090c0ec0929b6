/*
 * At startup, wraps the process's current default uncaught-exception handler in a
 * GlobalCrashHandler and installs that as the new default. It runs after TimberInitializer.
 */
package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import app.crash.GlobalCrashHandler
import timber.log.Timber

class ThreadExceptionHandlerInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.i("ThreadExceptionHandlerInitializer create")

        // Null when no default handler has been set; it is passed to GlobalCrashHandler as is.
        val defaultUEH = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(GlobalCrashHandler(defaultUEH))
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(TimberInitializer::class.java)
}
