/*
 * Serializable error body; each field falls back to null when the JSON omits it.
 */
package com.elrovel.common.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponseDTO(
    val error: String? = null,
    val error_description: String? = null,
    val message: String? = null,
)
