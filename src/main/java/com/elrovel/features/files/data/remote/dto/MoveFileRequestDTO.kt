package com.elrovel.features.files.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Request DTO for move operation sent to server.
 */
@Serializable
data class MoveFileRequestDTO(
    val parentID: String,
    val name: String,
    val mode: Int
)
