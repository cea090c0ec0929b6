package com.elrovel.features.share.domain.entity

/** One page of the user's public links and the total number of links. */
data class SharePageResponse(
    val totalRowCount: Int,
    val items: List<EntityShareItem>,
)
