/*
 * Writes any delete result it is given, prefixed with the operation name, through the shared
 * logger instance.
 */
package com.elrovel.features.files.data.remote

import logging.Logger3
import results.FavoritesResult

internal fun logDeleteFile(result: FavoritesResult<*>) {
    Logger3.instance.e("deleteFile: $result")
}
