/*
 * Opens destination selection inside the chosen folder, keeping the current root folder and paths.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile

internal suspend fun SelectDestinationViewModel.wantsToOpenFile(folder: EntityFile) {
    postNavigation(
        AppDirections.actionSelectDestination(
            parentRootFolder,
            folder,
            paths
        )
    )
}
