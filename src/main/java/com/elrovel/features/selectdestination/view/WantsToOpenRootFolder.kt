/*
 * Logs the scope with the folder's name and id, then opens destination selection at that root
 * folder with a null subfolder and the current paths.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.AppDirections
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import kotlinx.coroutines.CoroutineScope
import logging.Logger3

internal suspend fun SelectDestinationViewModel.wantsToOpenRootFolder(folder: EntityRootFolder, scope: CoroutineScope) {
    Logger3.Forest.e("$scope wantsToOpenRootFolder ${folder.name}:${folder.id}")
    postNavigation(
        AppDirections.actionSelectDestination(
            folder,
            null,
            paths
        )
    )
}
