package com.elrovel.features.configuration.data

import model.ConfigurationData
import result.Resource
import result.ResultSuccess

internal suspend fun ConfigurationRepository.syncConfigurationResult(resource: Resource<*>) {
    // Non-success results leave stored configuration untouched; null or mistyped data throws.
    if (resource is ResultSuccess<*>) {
        localSource.saveConfiguration(resource.data!! as ConfigurationData)
    }
}
