/*
 * Writes the root-folder list from a successful sync result to the local source; the cast does not
 * check the list's element types.
 */
package com.elrovel.features.configuration.data

import com.elrovel.features.configuration.domain.entity.EntityRootFolder as RootFolderData
import results.FavoritesResult
import results.ResultSuccess

@Suppress("UNCHECKED_CAST")
internal suspend fun ConfigurationRepository.syncRootFoldersResult(resource: FavoritesResult<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveRootFolders(resource.data!! as List<RootFolderData>)
    }
}
