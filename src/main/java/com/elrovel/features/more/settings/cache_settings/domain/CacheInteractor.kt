/*
 * Wraps the cache repository so failures are logged rather than thrown. Clearing swallows
 * exceptions, and the size flow emits -1 after an upstream error.
 */
package com.elrovel.features.more.settings.cache_settings.domain

import com.elrovel.features.more.settings.cache_settings.data.CacheRepository
import logging.Logger3 as Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class CacheInteractor(private val repository: CacheRepository) {

    suspend fun clearCache() {
        try {
            repository.clearCache()
        } catch (e: Exception) {
            Logger.instance.log("clearCache exception $e")
        }
    }

    fun getCacheSize(): Flow<Long> {
        return repository.getCacheSize().catch {
            Logger.instance.log("getCacheSize exception $it")
            // Collectors get -1 in place of a byte count when measuring fails.
            emit(-1L)
        }
    }
}
