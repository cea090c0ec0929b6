/*
 * Turns each list of license reports into a sorted list of licences with one entry per name.
 * Reports by excluded authors are dropped first.
 */
package com.elrovel.features.more.settings.licenses.domain

import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.licenses.data.LicenseReportEntry
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class LicensesFlowCollector(
    private val downstream: FlowCollector<List<LicenseEntry>>,
    private val interactor: LicensesInteractor,
) : FlowCollector<List<LicenseReportEntry>> {
    override suspend fun emit(value: List<LicenseReportEntry>) = downstream.emit(
        withContext(interactor.dispatchers.io) {
            // Sorting comes before distinctBy so that, among entries sharing a name, the one met
            // first in report order is kept: MIT from report A, then Apache and MIT from report B,
            // gives Apache and A's MIT.
            value.filter { report -> !report.developers.any { developer -> developer in interactor.excludedAuthors } }
                .flatMapTo(ArrayList()) { element -> element.licenses }
                .sortedBy { license -> license.license }
                .distinctBy { license -> license.license }
        }
    )
}
