/*
 * Saves the storage data from a successful sync result locally; non-success results are ignored,
 * and null data throws.
 */
package com.elrovel.features.configuration.data

import config.StorageData
import results.FavoritesResult
import results.ResultSuccess

internal suspend fun ConfigurationRepository.syncStorageResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveStorage(resource.data!! as StorageData)
    }
}
