/*
 * Loads ThreeTenABP time-zone data at startup, after DependencyGraphInitializer. It reads the
 * dispatchers and a CoroutineScope from the Hilt entry point, cast to AppComponent, into lateinit
 * fields. It then calls AndroidThreeTen.init and launches a zone-id lookup on the io dispatcher.
 */
package com.elrovel.app.initializers

import android.content.Context
import androidx.startup.Initializer
import com.elrovel.utils.AppCoroutineDispatchers
import app.di.AppComponent
import entrypoint.DependencyGraph
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jakewharton.threetenabp.AndroidThreeTen
import org.threeten.bp.zone.ZoneRulesProvider
import dagger.hilt.android.EntryPointAccessors

class ThreeTenInitilializer : Initializer<Unit> {

    lateinit var dispatchers: AppCoroutineDispatchers
    lateinit var scope: CoroutineScope

    override fun create(context: Context) {
        Timber.i("ThreeTenInitilializer create")
        val appContext =
            context.applicationContext ?: throw IllegalStateException()
        val activityComponent = EntryPointAccessors.fromApplication(
            appContext,
            DependencyGraph::class.java
        ) as AppComponent
        // Both lateinit fields are set only here, so reading them before create runs throws
        // UninitializedPropertyAccessException.
        dispatchers = activityComponent.dispatchersProvider.get()
        scope = activityComponent.retrofitProvider.get()

        // install the zone rules source only once
        AndroidThreeTen.init(context)

        // The returned ids are ignored. The call only makes the zone rules load on the io
        // dispatcher, ahead of the first time-zone lookup.
        scope.launch(dispatchers.io) {
            ZoneRulesProvider.getAvailableZoneIds()
        }
    }

    override fun dependencies() = listOf(DependencyGraphInitializer::class.java)
}
