package com.elrovel.app.initializers

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.google.common.collect.ImmutableMap
import app.di.AppComponent
import Y0.x_2
import androidx.work.Configuration
import androidx.work.WorkManager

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
        val configBuilder = Configuration.Builder()
            .setWorkerFactory(workFactory)
            .setMinimumLoggingLevel(Log.INFO)

        // The configuration is registered before the instance is fetched, so the returned object
        // uses this worker factory.
        WorkManager.initialize(context, configBuilder.build())

        return WorkManager.getInstance(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()
}
