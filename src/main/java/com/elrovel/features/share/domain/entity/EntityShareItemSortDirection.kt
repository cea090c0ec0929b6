/*
 * Lists the sort orders for share items as a closed set of parcelable singletons, so an order can
 * be passed through a Bundle or Intent.
 */
package com.elrovel.features.share.domain.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each value joins a field name and asc or desc with one space; for example, CreatedDescending
 * gives "Created desc".
 */
sealed class EntityShareItemSortDirection(val value: String): Parcelable {
    @Parcelize
    object FileNameAscending : EntityShareItemSortDirection("Name asc")

    @Parcelize
    object FileNameDescending : EntityShareItemSortDirection("Name desc")

    @Parcelize
    object CreatedAscending : EntityShareItemSortDirection("Created asc")

    @Parcelize
    object CreatedDescending : EntityShareItemSortDirection("Created desc")

    @Parcelize
    object LastAccessedAscending : EntityShareItemSortDirection("LastAccessed asc")

    @Parcelize
    object LastAccessedDescending : EntityShareItemSortDirection("LastAccessed desc")
}
