package com.elrovel.features.configuration.data

import model.StorageData
import result.Resource
import result.ResultSuccess

internal suspend fun ConfigurationRepository.syncStorageResult(resource: Resource<*>) {
    // Only success overwrites stored storage; null or non-StorageData data throws.
    if (resource is ResultSuccess<*>) {
        localSource.saveStorage(resource.data!! as StorageData)
    }
}
