package com.elrovel.features.configuration.data

import logging.Logger
import result.Resource

/**
 * Called for every emission, success or not, with its remote flag.
 */
internal fun logSyncRootFolders(resource: Resource<*>) {
    Logger.log("syncRootFolders $resource isRemote:${resource.isRemote}")
}
