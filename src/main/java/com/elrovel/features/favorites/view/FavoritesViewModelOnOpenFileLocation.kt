/*
 * Shows global progress, then fetches the item's parent folder for a FileLocationCollector.
 */
package com.elrovel.features.favorites.view

import com.elrovel.features.files.domain.entity.EntityFile

internal suspend fun FavoritesViewModel.onOpenFileLocation(item: EntityFile) {
    globalProgress.emit(true)
    // An item with no parentId only clears the progress and stops.
    filesInteractor.getFile(item.parentId ?: return globalProgress.emit(false)).collect(FileLocationCollector(this, item))
}
