/*
 * Starts a copy-to-clipboard request: it raises the global progress flag, then fetches the share
 * for the item.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

suspend fun PublicLinksViewModel.onCopyPublicLinkToClipboard(
    data: EntityShareItem
) {
    globalProgress.emit(true)
    // Each emission from the share lookup goes to a PublicLinksEventCollector created with code 2
    // and this view model.
    shareInteractor.getFileShare(data.itemId).collect(PublicLinksEventCollector(2, this))
}
