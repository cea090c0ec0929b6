/*
 * Posts navigation to the same upload screen as the file action but with the Media upload type; a
 * null current folder id throws.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.upload.domain.entity.EntityUploadType

class WantsToUploadMedia(
    private val viewModel: FilesViewModel,
) {
    suspend operator fun invoke() {
        val directions = AppDirections.showUploadFile(
            viewModel.getCurrentFolderId()!!,
            EntityUploadType.Media,
            viewModel.args.resultKeyPostfix,
        )
        viewModel.postNavigation(directions)
    }
}
