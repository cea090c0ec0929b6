/*
 * Saves the web URL data from a successful sync result to the local source; any other result
 * leaves the stored data unchanged.
 */
package com.elrovel.features.configuration.data

import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import results.FavoritesResult
import results.ResultSuccess

internal suspend fun ConfigurationRepository.syncWebUrlsResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveWebUrls(resource.data!! as EntityWebUrls)
    }
}
