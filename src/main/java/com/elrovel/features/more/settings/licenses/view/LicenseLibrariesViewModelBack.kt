/*
 * Turns off the global progress flag before calling postBack.
 */
package com.elrovel.features.more.settings.licenses.view

internal suspend fun LicenseLibrariesViewModel.backCoroutine() {
    globalProgress.emit(false)
    postBack()
}
