/*
 * Called by onEach for every createOfficeFile emission, so successes and failures both get logged.
 */
package com.elrovel.features.files.data.remote

import logging.Logger3 as Logger
import results.FavoritesResult

internal fun logCreateOfficeFile(result: FavoritesResult<*>) =
    Logger.e("createOfficeFile: $result")
