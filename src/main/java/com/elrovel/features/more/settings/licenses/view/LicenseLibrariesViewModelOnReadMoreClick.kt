/*
 * Sends the stored licence URL on librariesChannel, and does nothing when no URL was found.
 */
package com.elrovel.features.more.settings.licenses.view

internal suspend fun LicenseLibrariesViewModel.onReadMoreClickCoroutine() {
    selectedName?.let { licenseUrl ->
        librariesChannel.send(licenseUrl)
    }
}
