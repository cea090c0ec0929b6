/*
 * Pairs a nullable error string with a nullable description; either may be absent.
 */
package com.elrovel.common.domain.entity

internal data class EntityError(
    val error: String?,
    val errorDescription: String?,
)
