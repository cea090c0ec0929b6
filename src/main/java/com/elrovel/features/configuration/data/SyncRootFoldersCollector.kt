package com.elrovel.features.configuration.data

import model.RootFolderData
import result.Resource
import result.ResultSuccess

/**
 * Elements are not type-checked here; a wrong element type fails later when read.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun ConfigurationRepository.syncRootFoldersResult(resource: Resource<*>) {
    if (resource is ResultSuccess<*>) {
        localSource.saveRootFolders(resource.data!! as List<RootFolderData>)
    }
}
