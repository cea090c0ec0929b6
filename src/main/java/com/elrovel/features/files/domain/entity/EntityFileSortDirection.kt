/*
 * Ten Parcelable singleton sort orders, one ascending and one descending for each of name, size,
 * modified, created and accessed time, each carrying a short text label in value. Because they are
 * @Parcelize objects, a chosen order can be stored in a Bundle or saved state.
 */
package com.elrovel.features.files.domain.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these objects can be exhaustive without an else branch, and each object
 * is a single instance that can be compared with ===.
 */
sealed class EntityFileSortDirection(val value:String) : Parcelable {
    @Parcelize object FileNameAscending     : EntityFileSortDirection("Name asc")
    @Parcelize object FileNameDescending    : EntityFileSortDirection("Name desc")
    @Parcelize object SizeAscending         : EntityFileSortDirection("Size asc")
    @Parcelize object SizeDescending        : EntityFileSortDirection("Size desc")
    @Parcelize object ModifiedAscending     : EntityFileSortDirection("Modified asc")
    @Parcelize object ModifiedDescending    : EntityFileSortDirection("Modified desc")
    @Parcelize object CreatedAscending      : EntityFileSortDirection("Created asc")
    @Parcelize object CreatedDescending     : EntityFileSortDirection("Created desc")
    @Parcelize object AccessedAscending     : EntityFileSortDirection("Accessed asc")
    @Parcelize object AccessedDescending    : EntityFileSortDirection("Accessed desc")
}
