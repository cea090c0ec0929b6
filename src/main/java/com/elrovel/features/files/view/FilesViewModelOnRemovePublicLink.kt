/*
 * Builds and shows a confirmation dialog for removing a file's public link, with the localized
 * title and message built around the file name. Nothing is removed here: the OK button carries the
 * file id as its value under a key that Strings.get derives from currentFolderId and
 * args.resultKeyPostfix.
 */
package com.elrovel.features.files.view

import com.elrovel.Dialogs
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import text.Strings

internal suspend fun FilesViewModel.onRemovePublicLinkBody(entityFile: EntityFile) {
    val dialogTitle = stringLocalizator.getString(R.string.DELETE_PUBLIC_LINK_TITLE, entityFile.name)
    val dialogMessage = stringLocalizator.getString(R.string.DELETE_PUBLIC_LINK_MESSAGE, entityFile.name)
    val dialogOKButton = stringLocalizator.getString(R.string.OK)
    val dialogCancelButton = stringLocalizator.getString(android.R.string.cancel)

    val message = Dialogs.createMessageDialog(title = dialogTitle,
            message = dialogMessage,
            cancelButtonText = dialogCancelButton,
            okButtonText = dialogOKButton,
            okButtonConfirmRequestDataKey = Strings.get("FilesViewModel.REMOVE_SHARE_FILE_KEY", currentFolderId, args.resultKeyPostfix),
            okButtonConfirmRequestDataValue = entityFile.id,
            dialogStyle = 2132017844)

    showDialog(message)
}
