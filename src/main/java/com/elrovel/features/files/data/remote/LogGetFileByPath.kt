/*
 * Writes any path-lookup result it is given, prefixed with the operation name, through the shared
 * logger instance.
 */
package com.elrovel.features.files.data.remote

import logging.Logger3
import results.FavoritesResult

internal fun logGetFileByPath(result: FavoritesResult<*>) {
    Logger3.instance.e("getFileByPath: $result")
}
