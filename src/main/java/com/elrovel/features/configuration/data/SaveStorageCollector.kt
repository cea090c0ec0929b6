package com.elrovel.features.configuration.data

import model.StorageData
import result.Resource
import result.ResultSuccess

internal suspend fun ConfigurationRepository.saveStorageResult(resource: Resource<*>) {
    // Other resource kinds are skipped; null data or another type throws.
    if (resource is ResultSuccess<*>) {
        localSource.saveStorage(resource.data!! as StorageData)
    }
}
