/*
 * Sends a single Unit on refreshEvents to whatever collects that flow.
 */
package com.elrovel.features.more.public_links.view

internal suspend fun PublicLinksViewModel.emitRefreshOnStart() {
    refreshEvents.emit(Unit)
}
