/*
 * Loads the bundled license report from app assets once, decodes it as a JSON list, and gives
 * every Apache-named license one shared name and URL. The list goes into a replaying shared flow,
 * so later calls skip loading and return the same flow.
 */
package com.elrovel.features.more.settings.licenses.data

import android.content.Context
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class LicensesRepository(private val context: Context, private val dispatchers: AppCoroutineDispatchers) {

    private val json = Json {
        // Keys in the asset JSON that the entry classes lack are skipped instead of failing
        // decoding.
        ignoreUnknownKeys = true
    }

    private val flow = MutableSharedFlow<List<LicenseReportEntry>>(replay = 1)

    suspend fun getLicenseReports(): SharedFlow<List<LicenseReportEntry>> {
        // The replay cache serves as the loaded marker: it stays empty until the first emit below.
        if (flow.replayCache.isEmpty()) {
            withContext(dispatchers.io) {
                val licensesFile = context.assets.open("open_source_licenses.json")
                val licensesContent = licensesFile.reader().readText()
                val allLicenses = json.decodeFromString(ListSerializer(LicenseReportEntry.serializer()), licensesContent)
                val allLicenseEntries = arrayListOf<LicenseEntry>()
                allLicenses.forEach { licenseReportEntry ->
                    allLicenseEntries.addAll(licenseReportEntry.licenses)
                }
                // Throws NoSuchElementException if no license name contains "Apache".
                val apeche20 = allLicenseEntries.first { licenseEntry -> licenseEntry.license.contains("Apache") }
                val licensesWithCombinedApache20 = allLicenses.map { licenseReportEntry ->
                    licenseReportEntry.licenses.forEach { licenseEntry ->
                        if (licenseEntry.license.contains("Apache")) {
                            // For example, a license named "Apache License 2.0" takes the first
                            // Apache entry's text; entries change in place, so map returns the
                            // same objects.
                            licenseEntry.license = apeche20.license
                            licenseEntry.license_url = apeche20.license_url
                        }
                    }
                    licenseReportEntry
                }
                flow.emit(licensesWithCombinedApache20)
            }
        }
        return flow
    }

}
