/*
 * Pairs the error cause with the index, passing both through unchanged.
 */
package com.elrovel.features.selectdestination.view
import errors.ErrorCause


internal fun emptyFilesFlow(errorCause: ErrorCause?, index: Int): Pair<ErrorCause?, Int> {
    return Pair(errorCause, index)
}
