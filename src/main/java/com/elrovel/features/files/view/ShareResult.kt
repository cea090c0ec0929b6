/*
 * Sends a pair to the share-result channel: a localized "shared" message naming the file, and the
 * share URL.
 */
package com.elrovel.features.files.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityFileShare

public suspend fun FilesViewModel.shareResult(
    share: EntityFileShare
) {
    shareResultChannel.send(
        (stringLocalizator.getString(R.string.shared, share.file.name) to share.url)
    )
}
