/*
 * Resolves the Hilt entry point DependencyGraph from the application context during
 * androidx.startup. Its dependencies make logging and Tink AEAD registration run first. The
 * resolved entry point is not stored here.
 */
package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import entrypoint.DependencyGraph
import timber.log.Timber
import dagger.hilt.android.EntryPointAccessors

class DependencyGraphInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.i("DependencyGraphInitializer create")

        // Throws an IllegalStateException with no message if the context has no application
        // context.
        val appContext =
            context.applicationContext ?: throw IllegalStateException()

        EntryPointAccessors.fromApplication(
            appContext,
            DependencyGraph::class.java
        )
    }

    /**
     * androidx.startup runs these first, so logging and the AeadConfig.register() setup exist before the graph
     * is built.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(
            TimberInitializer::class.java,
            AeadInitializer::class.java
        )
}
