/*
 * Returns the auth interactor's first user, or null if the flow completes without emitting.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.firstOrNull

internal suspend fun ElrovelCloudProvider.queryRootsUser() = authInteractor
    .getUser()
    .firstOrNull()
