/*
 * Navigates into the chosen folder, shown as a list and titled with the folder's name.
 */
package com.elrovel.features.favorites.view

import com.elrovel.AppDirections
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.files.domain.entity.EntityFile

internal suspend fun FavoritesViewModel.wantsToOpenFile(item: EntityFile) {
    // resultKeyPostfix is always Favorites for every folder opened from here.
    postNavigation(
        AppDirections.actionFiles(
            listType = ListType.List,
            parentFolder = item,
            title = item.name,
            resultKeyPostfix = "Favorites"
        )
    )
}
