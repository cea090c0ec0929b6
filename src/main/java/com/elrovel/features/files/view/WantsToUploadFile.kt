/*
 * Posts navigation to the upload screen with the File upload type for the current folder,
 * forwarding the result key postfix; a null current folder id throws.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.upload.domain.entity.EntityUploadType

class WantsToUploadFile(
    private val viewModel: FilesViewModel,
) {
    suspend operator fun invoke() {
        val directions = AppDirections.showUploadFile(
            viewModel.getCurrentFolderId()!!,
            EntityUploadType.File,
            viewModel.args.resultKeyPostfix,
        )
        viewModel.postNavigation(directions)
    }

}
