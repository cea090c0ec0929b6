/*
 * Creates each BackupWorker by taking its repository, string localizer, backup state flow and
 * coroutine scope from the provider's container at the moment create runs.
 */
package app.di

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import backupstate.BackupState
import com.elrovel.features.backup.data.BackupRepository
import com.elrovel.features.backup.data.worker.BackupWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import localization.StringLocalizator

/**
 * Builds BackupWorker from the component's providers (the part Hilt's HiltWorkerFactory would
 * generate); the WorkManager initializer calls create for the worker class name.
 */
class AssistedServiceFactory(private val provider: ServiceProvider) : WorkerAssistedFactory<BackupWorker> {

    /**
     * The casts cannot check generic arguments at runtime, so the element type of the
     * MutableSharedFlow is assumed, not verified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context, params: WorkerParameters): BackupWorker {
        // The container is read on each call, so a worker gets whatever container the provider
        // holds at that moment.
        val container = provider.container
        // Each call builds a new worker and passes the four dependencies in constructor order.
        return BackupWorker(
            context,
            params,
            container.backupRepositoryProvider.get() as BackupRepository,
            container.stringLocalizator.get() as StringLocalizator,
            container.backupStateFlowProvider.get() as MutableSharedFlow<BackupState>,
            container.scopeProvider.get() as CoroutineScope,
        )
    }
}
