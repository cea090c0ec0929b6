package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile
import util.Strings

@Suppress("FunctionName")
private suspend fun FilesViewModel.onCreatePublicLink(file: EntityFile) {
    // The share screen header combines the current folder id with args.popPath().
    val sharedTitle =
        Strings.format("FilesViewModel.SHARE_FILE_KEY", currentFolderId, args.popPath())
    val action = AppDirections.showShare(
        file = file,
        resultKey = sharedTitle
    )
    navigationChannel.send(action)
}
