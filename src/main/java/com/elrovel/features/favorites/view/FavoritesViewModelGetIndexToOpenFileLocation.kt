/*
 * Asks for the index of file2 inside the folder file, with entries sorted by name ascending, and
 * sends the results to a FileLocationCollector.
 */
package com.elrovel.features.favorites.view

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import viewproperties.ViewProperties

internal suspend fun FavoritesViewModel.getIndexToOpenFileLocation(
    file: EntityFile,
    file2: EntityFile
) {
    // The request uses the FAVORITES view properties with isFavorite set to true and permissions
    // passed as null.
    filesInteractor.getIndex(
        permissions = null,
        rootId = file.id,
        targetFileId = file2.id,
        sortDirection = EntityFileSortDirection.FileNameAscending,
        viewPropertiesId = ViewProperties.FAVORITES,
        isFavorite = true
    ).collect(FileLocationCollector(this, file, 0))
}
