/*
 * Forces the pager to reload by invalidating its current paging source.
 */
package com.elrovel.features.more.public_links.view

private fun PublicLinksViewModel.refreshPublicLinks() {
    // Nothing happens while pagingSource is still null, because the pager has not created a source
    // yet.
    pagingSource?.invalidate()
}
