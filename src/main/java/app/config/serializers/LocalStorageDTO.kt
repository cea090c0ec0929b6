package app.config.serializers

import kotlinx.serialization.Serializable

/**
 * All fields are required: decoding throws when one is absent.
 */
@Serializable
data class LocalStorageDTO(
    val size: Long,
    val available: Long,
    val used: Long,
    val reserved: Long,
    val totalUsed: Long,
)
