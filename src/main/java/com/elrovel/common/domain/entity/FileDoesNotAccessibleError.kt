/*
 * An ErrorCause subtype carrying one file path; equal paths make equal instances.
 */
package com.elrovel.common.domain.entity
import errors.ErrorCause


internal data class FileDoesNotAccessibleError(val path: String):ErrorCause()
