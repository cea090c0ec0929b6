/*
 * Collects the libraries for the navigated licence name and records the matching entry's URL. It
 * then hands project and URL pairs to the caller's show callback.
 */
package com.elrovel.features.more.settings.licenses.view

import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.licenses.data.licenseUrl

import kotlinx.coroutines.flow.collectLatest

internal suspend fun LicenseLibrariesViewModel.observeLibrariesSelection(
    show: suspend (List<Pair<String?, String?>>) -> Unit
): Unit {
    val licenseName = navArgs.licenseName

    // collectLatest cancels any unfinished handling of an older list when a newer one is emitted.
    repository.getLicenseLibraries(licenseName).collectLatest { licenses ->
        val allLicenseEntries = ArrayList<LicenseEntry>()
        for (license in licenses) {
            allLicenseEntries.addAll(license.licenses)
        }
        // This stays null when no entry's license equals the name.
        this.selectedName = allLicenseEntries.firstOrNull { it.license == licenseName }?.licenseUrl


        show(licenses.map {
            Pair(
                it.project,
                it.url
            )
        })
        // Progress is cleared only after show returns.
        globalProgress.emit(false)
    }
}
