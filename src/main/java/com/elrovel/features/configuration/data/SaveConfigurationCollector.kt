package com.elrovel.features.configuration.data

import model.ConfigurationData
import result.Resource
import result.ResultSuccess

internal suspend fun ConfigurationRepository.saveConfigurationResult(resource: Resource<*>) {
    // Non-success resources are ignored; success with null or non-ConfigurationData data throws.
    if (resource is ResultSuccess<*>) {
        localSource.saveConfiguration(resource.data!! as ConfigurationData)
    }
}
