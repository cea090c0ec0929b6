/*
 * Emits false on refreshingState, clearing the refreshing flag for its observers.
 */
package com.elrovel.features.more.public_links.view

suspend fun PublicLinksViewModel.changeRefreshStatus() {
    refreshingState.emit(false)
}
