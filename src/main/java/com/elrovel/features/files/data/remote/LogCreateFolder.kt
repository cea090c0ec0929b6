/*
 * Called by onEach for every createFolder emission, so successes and failures both get logged.
 */
package com.elrovel.features.files.data.remote

import logging.Logger3 as Logger
import results.FavoritesResult

internal fun logCreateFolder(result: FavoritesResult<*>) =
    Logger.e("createFolder: $result")
