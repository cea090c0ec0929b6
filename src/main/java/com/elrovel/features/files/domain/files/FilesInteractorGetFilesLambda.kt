package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import config.ConfigurationData
import filters.FileTypeFilter as FileContexts
import results.FavoritesResult

/**
 * Loads the first 1000 entries of a folder, with extended types.
 */
internal suspend fun FilesInteractor.getFilesLambda(
    result: FavoritesResult<ConfigurationData?>,
    folderPath: String?,
    query: String?,
    sortDirection: EntityFileSortDirection?,
    fromPager: Boolean
)= filesDataSource.getFiles(
    folderPath = folderPath,
    query = query,
    sort = sortDirection,
    context = FileContexts.DEFAULT,
    favoritesBit = (result.data)?.showHiddenFiles ?: false,
    useExtendedTypes = true,
    fromPager = fromPager,
    offset = 0,
    limit = 1000
)
