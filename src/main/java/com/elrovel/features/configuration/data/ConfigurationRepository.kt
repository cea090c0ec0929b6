/*
 * Keeps the app's configuration and root-folder list in a local store and refreshes them from the
 * server. Reads hand a local flow to networkBoundResource together with a remote fetch and a local
 * save, so every remote-backed read shares the `authErrorFlow` given to this class. The sync
 * functions return remote flows that save each successful result locally as it passes through.
 * From construction on, a collector clears the local store whenever the logout flow emits true.
 */
package com.elrovel.features.configuration.data

import com.elrovel.common.data.util.networkBoundResource
import com.elrovel.features.configuration.data.local.ConfigurationLocalSource
import com.elrovel.features.configuration.data.remote.ConfigurationRemoteSource
import com.elrovel.utils.AppCoroutineDispatchers
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import results.FavoritesResult
import results.ResultSuccess

class ConfigurationRepository(
    val localSource: ConfigurationLocalSource,
    val remoteSource: ConfigurationRemoteSource,
    dispatchers: AppCoroutineDispatchers,
    scope: CoroutineScope,
    val logoutFlow: Flow<Boolean>,
    val authErrorFlow: MutableSharedFlow<Boolean>,
) {
    init {
        Timber.i("init")
        // This collector lives as long as `scope`. False values are skipped, and every true value
        // clears again, even repeated ones.
        scope.launch(dispatchers.io) {
            logoutFlow.filter { it }.collect {
                localSource.clear()
            }
        }
    }


    fun getConfiguration(
        isLocalOnly: Boolean,
    ) =
        localSource.getConfiguration()
            .let { local ->
                // A local-only request reads the cached configuration, without the network.
                if (isLocalOnly)
                    // When no policy is stored, the local flow emits null, so this emits
                    // ResultSuccess wrapping null rather than an error.
                    local.map { ResultSuccess(it) }
                else
                    networkBoundResource(
                        query = { local },
                        fetch = { remoteSource.getConfiguration() },
                        saveFetchResult = { localSource.saveConfiguration(it) },
                        authErrorFlow = authErrorFlow,
                    )
            }

    /**
     * Unlike getConfiguration, there is no local-only path: root folders always go through
     * networkBoundResource.
     */
    fun getRootFolders() =
        localSource.getRootFolders()
            .let { local ->
                networkBoundResource(
                    query = { local },
                    fetch = { remoteSource.getRootFolders() },
                    saveFetchResult = { localSource.saveRootFolders(it) },
                    authErrorFlow = authErrorFlow,
                )
            }


    /**
     * The returned flow is cold, so nothing is fetched or saved until a caller collects it.
     * Non-success results reach the caller without being saved.
     */
    fun syncConfiguration() = remoteSource.getConfiguration()
        .onEach {
            if (it is ResultSuccess) localSource.saveConfiguration(it.data)
        }

    fun syncStorage() = remoteSource.getStorage()
        .onEach {
            if (it is ResultSuccess) localSource.saveStorage(it.data)
        }

    fun syncWebUrls() = remoteSource.getWebUrls()
        .onEach {
            if (it is ResultSuccess) localSource.saveWebUrls(it.data)
        }

    /**
     * The second onEach logs once for every emission, whether or not it was a success, and runs
     * after any save.
     */
    fun syncRootFolders() = remoteSource.getRootFolders()
        .onEach {
            if (it is ResultSuccess) localSource.saveRootFolders(it.data)
        }
        .onEach {
            Timber.i("syncRootFolders")
        }

    /**
     * This does the same work as the logout collector, but on demand and on the caller's
     * coroutine.
     */
    suspend fun clear() = localSource.clear()
}

/** True when the result came from the server rather than the local store. */
val FavoritesResult<*>.isRemote: Boolean
    get() = this is ResultSuccess<*> && synced
