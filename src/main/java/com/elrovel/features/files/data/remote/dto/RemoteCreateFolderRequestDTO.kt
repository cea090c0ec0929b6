package com.elrovel.features.files.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Request DTO for creating a folder on the server.
 */
@Serializable
data class RemoteCreateFolderRequestDTO(
    val parentID: String,
    val name: String
)
