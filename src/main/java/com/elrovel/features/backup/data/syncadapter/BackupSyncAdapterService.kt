/*
 * Gives the sync framework the binder of one shared BackupSyncAdapter. onCreate fetches the
 * adapter from the companion's holder, creating it on first use with autoInitialize true and
 * parallel syncs off, and onBind returns its syncAdapterBinder. onBind therefore relies on
 * onCreate having run.
 */
package com.elrovel.features.backup.data.syncadapter

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.Logger3

class BackupSyncAdapterService : Service() {

    lateinit var syncAdapter: BackupSyncAdapter

    override fun onCreate() {
        super.onCreate()
        Logger3.instance.tag("backup")
        Logger3.instance.debug("BackupSyncAdapterService onCreate")
        val holder = BackupSyncAdapter.singletonHolder
        val applicationContext = this.applicationContext
        // Double-checked locking: the adapter is created once and the creator released afterwards
        var instance = holder.instance
        if (instance == null) {
            synchronized(holder) {
                instance = holder.instance
                if (instance == null) {
                    // The !! holds because creator is cleared only after instance is set, and both
                    // writes happen under this lock.
                    val creator = holder.creator!!
                    instance = creator(applicationContext, true, false)
                    holder.instance = instance
                    holder.creator = null
                }
            }
        }
        syncAdapter = instance as BackupSyncAdapter
    }


    override fun onBind(intent: Intent?): IBinder? {
        Logger3.instance.tag("backup")
        Logger3.instance.debug("BackupSyncAdapterService onBind")
        return syncAdapter.syncAdapterBinder
    }


}
