/*
 * Sends a localized message together with the URL of a file share.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityFileShare

internal suspend fun PublicLinksViewModel.shareResult(
    shareResult: EntityFileShare
) {
    // The message is formatted with the shared file's name and paired with shareResult.url, so the
    // receiver gets both together.
    removeLinkEvents.send(
        stringLocalizator.getString(
            res = R.string.c_share_file_message,
            formatArgs = arrayOf<Any>(
                shareResult.file.name
            )
        ) to shareResult.url
    )
}
