/*
 * Another path-carrying ErrorCause subtype; as a data class, equality compares only the path.
 */
package com.elrovel.common.domain.entity
import errors.ErrorCause


internal data class FileDoesNotExistError(val path: String):ErrorCause()
