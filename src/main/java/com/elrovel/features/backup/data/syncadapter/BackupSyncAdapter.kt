/*
 * Runs a backup when the sync framework asks for one and stops it when the framework cancels.
 * Adapters come from the companion's SingletonHolder factory, which wires in the BackupRepository.
 * onPerformSync gives the framework's SyncResult to that repository and blocks its worker thread
 * on doSync(true). onSyncCanceled cancels the scheduled work, the active work, the repository's
 * backupScope and the running sync, then emits a final status.
 */
package com.elrovel.features.backup.data.syncadapter

import accountsync.SingletonHolder
import di.EntryPointResolver
import entrypoint.BackupEntryPoint
import logging.Logger3
import com.elrovel.features.backup.data.BackupRepository
import backupstate.BackupStateCancelled as BackupCanceled
import backupstate.BackupState.Paused as BackupNotAllowed
import backupstate.BackupState as BackupStatus
import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

class BackupSyncAdapter(
    context: Context,
    autoInitialize: Boolean,
    allowParallelSyncs: Boolean
) : AbstractThreadedSyncAdapter(context, autoInitialize, allowParallelSyncs) {

    companion object {
        /**
         * Factory lambda stored in the holder; it must fill backupRepository before any sync
         * callback arrives, since that field is lateinit and reading it unset throws.
         */
        @JvmField
        val singletonHolder = SingletonHolder(
            { context: Context, autoInitialize: Boolean, allowParallelSyncs: Boolean ->
                BackupSyncAdapter(context, autoInitialize, allowParallelSyncs).apply {
                    // Throws when no application context is available, so creation fails at once
                    // instead of resolving the entry point without a context.
                    val applicationContext = context.applicationContext ?: throw IllegalStateException()
                    backupRepository = EntryPointResolver
                        .resolve(applicationContext, BackupEntryPoint::class.java)
                        .backupRepositoryProvider.get()
                    Logger3.instance.tag("backup syncadapter")
                    Logger3.instance.debug("BackupSyncAdapter init")
                }
            }
        )
    }


    lateinit var backupRepository: BackupRepository

    override fun onPerformSync(
        account: Account?,
        extras: Bundle?,
        authority: String?,
        provider: ContentProviderClient?,
        syncResult: SyncResult?
    ) {
        Logger3.instance.tag("backup syncadapter")
        Logger3.instance.debug("onPerformSync start Account $account authority $authority syncResult:$syncResult")
        try {
            (backupRepository as com.elrovel.features.backup.data.BackupRepository).syncResult = syncResult
            Logger3.instance.tag("backup")
            Logger3.instance.debug("setSyncResult:$syncResult")
            // runBlocking keeps the framework's sync thread occupied until doSync returns, and the
            // sync counts as running until onPerformSync returns; only InterruptedException is
            // caught, so any other failure propagates to the framework.
            runBlocking {
                (backupRepository as com.elrovel.features.backup.data.BackupRepository).doSync(true)
            }
        } catch (e: InterruptedException) {
            Logger3.instance.tag("backup syncadapter")
            Logger3.instance.error("interrupted exception $e")
        }
        Logger3.instance.tag("backup syncadapter")
        Logger3.instance.debug("onPerformSync end")
    }

    override fun onSyncCanceled() {
        Logger3.instance.tag("backup syncadapter")
        Logger3.instance.debug("BackupSyncAdapter onSyncCanceled")
        runBlocking {
            val repository = backupRepository as com.elrovel.features.backup.data.BackupRepository
            Logger3.instance.tag("backup")
            Logger3.instance.debug("cancelSync, backupIsAllowed.value:${repository.backupIsAllowed.value}")
            repository.cancelScheduledWork()
            repository.cancelActiveWork()
            // Both kinds of work are cancelled before the scope, and runningSync is cleared only
            // after the scope is cancelled, so the repository keeps no reference to the stopped
            // sync.
            repository.backupScope.cancel("cancelSync")
            repository.runningSync = null
            // Report whether the sync stopped because backup is no longer allowed or was just cancelled
            val status: BackupStatus = if (!repository.backupIsAllowed.value) BackupNotAllowed else BackupCanceled
            repository.backupStatus.emit(status)
        }
        // super runs only after runBlocking has finished every cancel step and emitted the status.
        super.onSyncCanceled()
    }

}
