/*
 * Opens the share screen for a file. Its result key comes from the current folder id and the
 * arguments' postfix, so the key changes with both values.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile
import text.Strings

@Suppress("FunctionName")
internal suspend fun FilesViewModel.onCreatePublicLink(file: EntityFile) {
    val sharedTitle =
        Strings.get("FilesViewModel.SHARE_FILE_KEY", currentFolderId, args.resultKeyPostfix)
    val action = AppDirections.showShare(
        file = file,
        resultKey = sharedTitle
    )
    postNavigation(action)
}
