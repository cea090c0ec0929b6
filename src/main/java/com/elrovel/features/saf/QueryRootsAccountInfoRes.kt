/*
 * Returns the first account info the account interactor emits, suspending until it arrives.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun ElrovelCloudProvider.queryRootsAccountInfoRes() = accountInteractor
    .getAccountInfo(false)
    .first()
