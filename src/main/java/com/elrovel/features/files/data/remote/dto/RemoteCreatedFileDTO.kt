package com.elrovel.features.files.data.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Response DTO describing a file created on the server.
 */
@Serializable
data class RemoteCreatedFileDTO(
    val id: String,
    val fileName: String,
    val parentId: String,
    val created: Instant,
    val modified: Instant,
    val accessed: Instant,
    val flags: Int,
    val attributes: Int,
    val fileSize: Long
)
