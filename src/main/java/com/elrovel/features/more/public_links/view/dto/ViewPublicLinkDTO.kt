/*
 * Holds a shared entity with its display name, created date and last-used strings.
 */
package com.elrovel.features.more.public_links.view.dto

import com.elrovel.features.share.domain.entity.EntityShareItem

data class ViewPublicLinkDTO(
    val name: String,
    val createdDate: String,
    val lastUsed: String,
    val entity: EntityShareItem
)
