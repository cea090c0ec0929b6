/*
 * Stores a new sort direction for the public links list.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection

internal suspend fun PublicLinksViewModel.changeSortDirection(
    value: EntityShareItemSortDirection
) {
    // The pager reads this value only when it creates a page source, so the current source keeps
    // its old order until it is invalidated.
    sortDirectionState.emit(value)
}
