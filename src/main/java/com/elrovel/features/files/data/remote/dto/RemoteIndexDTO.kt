package com.elrovel.features.files.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Position of a file in a listing, as the server returns it.
 */
@Serializable
data class RemoteIndexDTO(
    val index: Int
)
