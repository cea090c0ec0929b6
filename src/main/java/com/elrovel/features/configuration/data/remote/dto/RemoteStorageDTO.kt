package com.elrovel.features.configuration.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Storage figures in bytes; all fields are required.
 */
@Serializable
data class RemoteStorageDTO(
    val size: Long,
    val available: Long,
    val used: Long,
    val reserved: Long,
    val totalUsed: Long,
)
