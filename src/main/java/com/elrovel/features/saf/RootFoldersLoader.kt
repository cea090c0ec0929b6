/*
 * Returns the root folders as the first value emitted by the interactor's flow.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun getRootFolders(provider: ElrovelCloudProvider) =
    provider.filesRootFolderInteractor.getRootFolders().first()
