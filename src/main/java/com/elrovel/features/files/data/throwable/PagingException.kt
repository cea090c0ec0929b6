/*
 * Wraps an ErrorCause in an Exception, with no message or cause set.
 */
package com.elrovel.features.files.data.throwable
import errors.ErrorCause


data class PagingException(val error: ErrorCause) : Exception()
