/*
 * Saves the root folders from a successful result to the local source; the cast checks only that
 * the data is a List, not its element types.
 */
package com.elrovel.features.configuration.data

import com.elrovel.features.configuration.domain.entity.EntityRootFolder as RootFolderData
import results.FavoritesResult
import results.ResultSuccess

@Suppress("UNCHECKED_CAST")
internal suspend fun ConfigurationRepository.saveRootFoldersResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveRootFolders(resource.data!! as List<RootFolderData>)
    }
}
