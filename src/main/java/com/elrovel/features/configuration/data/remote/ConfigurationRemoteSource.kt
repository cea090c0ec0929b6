package com.elrovel.features.configuration.data.remote

import com.elrovel.common.data.util.safeApiCall
import com.elrovel.common.DispatcherProvider
import com.elrovel.common.io
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.extensions.mapResult
import configurationapi.ConfigurationApi as ApiService
import com.elrovel.features.configuration.data.remote.dto.toDomain
import results.FavoritesResult
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import config.ConfigurationData
import config.StorageData

/**
 * Wraps four calls on the API service, each exposed as a cold flow that emits one mapped result
 * each time it is collected.
 */
class ConfigurationRemoteSource(
    private val apiService: ApiService,
    private val dispatchers: DispatcherProvider
) {

    /**
     * Nothing runs until the flow is collected, and every new collector repeats the network call.
     */
    fun getConfiguration(): Flow<FavoritesResult<ConfigurationData>> = flow {
        val response = safeApiCall {
            // Only the API call moves to the io dispatcher; emit stays outside withContext because
            // a flow builder may not emit from a context other than the collector's.
            withContext(dispatchers.io()) {
                apiService.getConfiguration()
            }
        }
        emit(response.mapResult { it.toDomain() })
    }

    /**
     * Same call, map and emit steps as getConfiguration, yielding a list of root folders.
     */
    fun getRootFolders(): Flow<FavoritesResult<List<EntityRootFolder>>> = flow {
        val response = safeApiCall {
            withContext(dispatchers.io()) {
                apiService.getRootFolders()
            }
        }
        emit(response.mapResult { it.toDomain() })
    }

    /**
     * Same pattern, yielding storage data.
     */
    fun getStorage(): Flow<FavoritesResult<StorageData>> = flow {
        val response = safeApiCall {
            withContext(dispatchers.io()) {
                apiService.getStorage()
            }
        }
        emit(response.mapResult { it.toDomain() })
    }

    /**
     * Same pattern, yielding the web URLs entity.
     */
    fun getWebUrls(): Flow<FavoritesResult<EntityWebUrls>> = flow {
        val response = safeApiCall {
            withContext(dispatchers.io()) {
                apiService.getWebUrls()
            }
        }
        emit(response.mapResult { it.toDomain() })
    }
}
