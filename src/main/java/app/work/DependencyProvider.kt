/*
 * DependencyProvider builds SQLite open helpers on request, and its get method returns the object
 * chosen by type. type 1 gives a renderers factory, type 2 a media source factory and type 3 a
 * track selector, each newly built on every call. Any other value returns one WorkDatabase shared
 * across the process, which is created lazily under a lock on the WorkDatabase class. create
 * checks the configured name before building a FrameworkSQLiteOpenHelper.
 */
package app.work

import android.content.Context
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import app.builders.BaseBuilder
import app.database.WorkDatabase
import app.datasource.DataSourceFactory
import app.extractors.ExtractorsFactory
import app.inject.ObjectProvider
import app.mediasource.MediaSourceFactory
import app.network.HandlerFactory
import app.renderers.RenderersFactory
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperConfiguration
import app.sqlite.OpenHelperFactory
import app.support.OpenHelperCallback
import app.trackselection.TrackSelector
import com.google.common.collect.ImmutableList
import java.util.HashMap
import java.util.HashSet

/**
 * Creates open helpers that keep their database in the no-backup directory, and provides
 * the object selected by [type] on each call to [get].
 */
class DependencyProvider(val context: Context, val type: Int) : OpenHelperFactory, ObjectProvider {

    /**
     * A null or empty database name throws IllegalArgumentException, because a helper kept in the
     * no-backup directory needs a file name.
     */
    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val context: Context = this.context
        val callback = configuration.callback as OpenHelperCallback
        val name = configuration.name as String?
        if(name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        else {
            // The first true flag places the database in the no-backup directory, as the error
            // message above requires.
            val frameworkSQLiteOpenHelper = FrameworkSQLiteOpenHelper(context, name, callback, true, true)
            return frameworkSQLiteOpenHelper
        }
    }

    override fun get(): Any? {
        when(this.type) {
            1 -> {
                val context: Context = this.context
                val renderersFactory: RenderersFactory = RenderersFactory(context)
                return renderersFactory
            }
            2 -> {
                val extractorsFactory = ExtractorsFactory.DEFAULT
                val context: Context = this.context
                DataSourceFactory(context)
                val mediaSourceFactory: MediaSourceFactory = MediaSourceFactory()
                val map: MutableMap<Any?, Any?> = HashMap()
                val sets: MutableSet<Any?> = HashSet()
                val map1: MutableMap<Any?, Any?> = HashMap()
                map.clear()
                map1.clear()
                return mediaSourceFactory
            }
            3 -> {
                val defaults = TrackSelector.DEFAULTS
                val context: Context = this.context
                val trackSelector: TrackSelector = TrackSelector(context)
                return trackSelector
            }
            else -> {
                val context: Context = this.context
                val databaseNames: ImmutableList<*> = WorkDatabase.names

                // The null check and the creation both run while the WorkDatabase class is locked,
                // so concurrent callers build only one instance.
                val workDatabase: WorkDatabase?

                synchronized(WorkDatabase::class.java) {
                    if(WorkDatabase.instance == null) {
                        val baseBuilder: BaseBuilder = BaseBuilder(context)
                        val entityTypes = baseBuilder.entityTypes as HashMap<*, *>
                        val openHelperFactory = baseBuilder.handlerFactory as HandlerFactory
                        val enabled: Boolean = baseBuilder.enabled
                        val builderContext = baseBuilder.context as Context
                        val count: Int = baseBuilder.count
                        // The database takes the builder's context, its entity types, its count,
                        // its handler factory and its enabled flag.
                        WorkDatabase.instance = WorkDatabase(builderContext, entityTypes, count, openHelperFactory, enabled)
                    }
                    workDatabase = WorkDatabase.instance
                }
                // Every call after the first returns the same instance.
                return workDatabase
            }
        }
    }
}
