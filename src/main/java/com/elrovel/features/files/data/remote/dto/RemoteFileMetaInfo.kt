package com.elrovel.features.files.data.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Metadata describing a file; the id is omitted when not set.
 */
@Serializable
data class RemoteFileMetaInfo(
    val id: String? = null,
    val fileName: String,
    val parentId: String,
    val fileSize: Long,
    val modified: Instant,
    val created: Instant,
    val accessed: Instant
)
