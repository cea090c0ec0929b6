/*
 * Asks the user to confirm deleting a public link by posting a message dialog with the link's name
 * in both its title and its message.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

suspend fun PublicLinksViewModel.onRemovePublicLink(
    data: EntityShareItem
) {
    // The dialog carries data.itemId as its param, so the handler listening on the
    // REMOVE_SHARE_FILE_KEY result key learns which share to delete; the positive button reads
    // Delete and the negative one uses the platform's cancel string.
    postNavigation(
        AppDirections.showMessageDialog(
            title = stringLocalizator.getString(
                res = R.string.c_delete_public_link_share,
                formatArgs = arrayOf<Any>(
                    data.name
                )
            ),
            message = stringLocalizator.getString(
                res = R.string.c_delete_public_link_share_message,
                formatArgs = arrayOf<Any>(
                    data.name
                )
            ),
            positiveButton = stringLocalizator.getString(
                res = R.string.Delete,
                formatArgs = arrayOf<Any>()
            ),
            negativeButton = stringLocalizator.getString(
                res = android.R.string.cancel,
                formatArgs = arrayOf<Any>()
            ),
            resultKey = "PublicLinksViewModel.REMOVE_SHARE_FILE_KEY",
            param = data.itemId,
            style = 2132017844
        )
    )
}
