/*
 * Reacts to a confirmed removal by raising progress and fetching the share for itemId.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.R

internal suspend fun PublicLinksViewModel.handleConfirmRemovePublicLink(
    itemId: String
) {
    globalProgress.emit(true)
    shareInteractor.getFileShare(itemId).collect(PublicLinksEventCollector(1, this))
}
