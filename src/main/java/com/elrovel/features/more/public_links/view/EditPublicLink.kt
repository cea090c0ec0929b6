/*
 * Starts editing a public link by raising the global progress flag and then fetching the item's
 * share.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

suspend fun PublicLinksViewModel.onEditPublicLink(
    data: EntityShareItem
) {
    globalProgress.emit(true)
    // Code 3 here selects the collector's handling, unlike the 2 used when copying the link.
    shareInteractor.getFileShare(data.itemId).collect(PublicLinksEventCollector(3, this))
}
