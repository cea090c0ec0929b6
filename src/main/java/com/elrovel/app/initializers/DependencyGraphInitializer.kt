package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import entrypoint.DependencyGraph
import timber.log.Timber
import Y0.x_2

class DependencyGraphInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.i("DependencyGraphInitializer create")

        // Uses the application context rather than the passed one and fails at once if it is null.
        val appContext =
            context.applicationContext ?: throw IllegalStateException()

        x_2.b(
            appContext,
            DependencyGraph::class.java
        )
    }

    /**
     * androidx.startup runs these first, so logging and the `a_2.a()` setup exist before the graph
     * is built.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(
            TimberInitializer::class.java,
            AeadInitializer::class.java
        )
}
