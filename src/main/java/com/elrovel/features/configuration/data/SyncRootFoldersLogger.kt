/*
 * Logs each root-folder sync result along with its isRemote flag.
 */
package com.elrovel.features.configuration.data

import logging.Logger3 as Logger
import results.FavoritesResult

internal fun logSyncRootFolders(resource: FavoritesResult<*>) {
    Logger.log("syncRootFolders $resource isRemote:${resource.isRemote}")
}
