/*
 * An ErrorCause with an optional integer code and optional EntityError details, both nullable.
 */
package com.elrovel.common.domain.entity
import errors.ErrorCause


internal data class GenericError(
    val code:Int?,
    val error: EntityError?
):ErrorCause()
