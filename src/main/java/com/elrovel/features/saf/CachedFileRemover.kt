/*
 * Removes a local file by passing its absolute path, as a one-item list, to the provider's remove
 * interactor.
 */
package com.elrovel.features.saf

internal suspend fun removeCachedFile(provider: ElrovelCloudProvider, file: java.io.File) {
    provider.removeFileInteractor.removeFiles(listOf(file.getAbsolutePath()))
}
