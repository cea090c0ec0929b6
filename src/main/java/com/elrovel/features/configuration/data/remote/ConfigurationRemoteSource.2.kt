package com.elrovel.features.configuration.data.remote

import api.ApiService
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class ConfigurationRemoteSource(
    private val apiService: ApiService,
    private val dispatchers: AppCoroutineDispatchers
) {

    /**
     * Each collect repeats the request. Only the call runs on io; emitting inside withContext
     * would break flow's context-preservation rule and throw.
     */
    fun getConfiguration() = flow {
        emit(withContext(dispatchers.io) { apiService.getConfiguration() })
    }

    fun getRootFolders() = flow {
        emit(withContext(dispatchers.io) { apiService.getRootFolders() })
    }

    fun getWebUrls() = flow {
        emit(withContext(dispatchers.io) { apiService.getWebUrls() })
    }

    fun getStorage() = flow {
        emit(withContext(dispatchers.io) { apiService.getStorage() })
    }
}
