/*
 * Raises the global progress flag, then fetches the item's share and passes each emission to a
 * PublicLinksEventCollector created with code 4.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.R
import com.elrovel.features.share.domain.entity.EntityShareItem

internal suspend fun PublicLinksViewModel.openLinkInBrowser(
    data: EntityShareItem
) {
    globalProgress.emit(true)
    shareInteractor.getFileShare(data.itemId).collect(PublicLinksEventCollector(4, this))
}
