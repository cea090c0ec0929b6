package com.elrovel.features.files.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Request DTO for creating a new Office document on the server.
 */
@Serializable
data class RemoteCreateOfficeRequestDTO(
    val parentID: String,
    val name: String,
    val officeType: Int,
    val isLocal: Boolean
)
