/*
 * On a successful sync result, stores its ConfigurationData locally, as saveConfigurationResult
 * does; other results are skipped.
 */
package com.elrovel.features.configuration.data

import config.ConfigurationData
import results.FavoritesResult
import results.ResultSuccess

internal suspend fun ConfigurationRepository.syncConfigurationResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveConfiguration(resource.data!! as ConfigurationData)
    }
}
