package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import com.google.common.collect.ImmutableMap
import app.di.AppComponent
import Y0.x_2
import Z0.s_2

/**
 * Has no dependencies, so it can run before the logging initializer.
 */
class ElrovelWorkManagerInitializer : Initializer<Any> {

    interface WorkManagerMarker

    override fun create(context: Context): Any {
        val appContext = context.applicationContext

        val activityComponent = x_2.b(
            appContext,
            WorkManagerMarker::class.java
        ) as AppComponent

        val workFactory = q0.a_2(ImmutableMap.e(activityComponent.workerFactory))
        val configBuilder = E1.a_2(4)
        // worker factory
        configBuilder.n = workFactory
        // minimum logging level (Log.INFO)
        configBuilder.e = 4

        // The configuration is registered before the instance is fetched, so the returned object
        // uses this worker factory.
        s_2.e(context, Y0.a_2(configBuilder))

        return s_2.d(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()
}
