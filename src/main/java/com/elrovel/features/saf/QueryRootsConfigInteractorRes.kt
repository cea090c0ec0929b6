/*
 * Returns the first configuration the config interactor emits, suspending until one arrives.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun ElrovelCloudProvider.queryRootsConfigInteractorRes(): Any? = configInteractor
    .getConfiguration(false)
    .first()
