/*
 * Builds WorkManager's configuration and initializes it by hand at startup, returning the
 * resulting instance. The Hilt entry point is looked up through the nested WorkManagerMarker
 * interface and cast to AppComponent. Its workerFactory is put into a HiltWorkerFactory map under
 * BackupWorker's class name. No dependencies are declared, so no other initializer is guaranteed
 * to run before it.
 */
package com.elrovel.app.initializers

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.google.common.collect.ImmutableMap
import app.di.AppComponent
import dagger.hilt.android.EntryPointAccessors
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.elrovel.features.backup.data.worker.BackupWorker
import androidx.work.WorkManager

class ElrovelWorkManagerInitializer : Initializer<Any> {

    interface WorkManagerMarker

    override fun create(context: Context): Any {
        val appContext = context.applicationContext

        // The cast throws ClassCastException if the entry point object does not implement
        // AppComponent.
        val activityComponent = EntryPointAccessors.fromApplication(
            appContext,
            WorkManagerMarker::class.java
        ) as AppComponent

        // The map key is the fully qualified class name string, and only BackupWorker has an
        // entry.
        val workFactory = HiltWorkerFactory(ImmutableMap.of(BackupWorker::class.java.name, activityComponent.workerFactory))
        val configBuilder = Configuration.Builder()
            .setWorkerFactory(workFactory)
            .setMinimumLoggingLevel(Log.INFO)

        // WorkManager.initialize throws IllegalStateException if WorkManager is already
        // initialized, so this must be the only initialization in the process.
        WorkManager.initialize(context, configBuilder.build())

        return WorkManager.getInstance(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()
}
