/*
 * Posts navigation to the photo screen for the current folder, forwarding the result key postfix;
 * the folder id must be non-null.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections

class WantsToTakePhoto(
    private val viewModel: FilesViewModel,
) {
    suspend operator fun invoke() {
        val directions = AppDirections.showTakePhoto(
            viewModel.getCurrentFolderId()!!,
            viewModel.args.resultKeyPostfix,
        )
        viewModel.postNavigation(directions)
    }
}
