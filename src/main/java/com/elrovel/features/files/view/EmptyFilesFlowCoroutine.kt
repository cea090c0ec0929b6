/*
 * Pairs an error cause with a position, for example (cause, 3).
 */
package com.elrovel.features.files.view
import errors.ErrorCause


internal fun emptyFilesFlowCoroutine(cause: ErrorCause, position: Int): Pair<ErrorCause, Int> {
    return cause to position
}
