/*
 * Saves the storage data from a successful result to the local source; other results change
 * nothing, and null data throws.
 */
package com.elrovel.features.configuration.data

import config.StorageData
import results.FavoritesResult
import results.ResultSuccess

internal suspend fun ConfigurationRepository.saveStorageResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveStorage(resource.data!! as StorageData)
    }
}
