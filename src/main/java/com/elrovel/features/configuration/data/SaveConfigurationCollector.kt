/*
 * Saves the configuration from a successful result to the local source and ignores other results;
 * null or non-ConfigurationData data throws.
 */
package com.elrovel.features.configuration.data

import config.ConfigurationData
import results.FavoritesResult
import results.ResultSuccess

internal suspend fun ConfigurationRepository.saveConfigurationResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveConfiguration(resource.data!! as ConfigurationData)
    }
}
