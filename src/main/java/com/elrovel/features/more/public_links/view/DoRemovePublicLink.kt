/*
 * Deletes the share for itemId, with the global progress flag raised beforehand.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.R

internal suspend fun PublicLinksViewModel.doRemovePublicLink(itemId: String) {
    globalProgress.emit(true)
    shareInteractor.deleteFileShare(itemId).collect(PublicLinksEventCollector(0, this))
}
