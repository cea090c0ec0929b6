/*
 * Navigates to a files screen for the given root folder. It reuses the current list type and
 * result key postfix and passes the folder name.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.configuration.domain.entity.EntityRootFolder

class WantsToOpenRootFolder(
    private val viewModel: FilesViewModel,
    private val folder: EntityRootFolder,
) {
    suspend operator fun invoke() {
        val directions = AppDirections.actionFiles(
            -1,
            viewModel.listType.value,
            folder,
            null,
            folder.name,
            viewModel.args.resultKeyPostfix
        )
        viewModel.postNavigation(directions)
    }

}
