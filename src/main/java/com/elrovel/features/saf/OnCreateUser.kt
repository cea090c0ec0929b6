/*
 * Returns the auth interactor's first emitted user, or null when none is emitted.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.firstOrNull

suspend fun onCreateUser(provider: ElrovelCloudProvider) = provider.authInteractor.getUser().firstOrNull()
