/*
 * Narrows each list of license reports to those with a licence named exactly name, after dropping
 * reports by any excluded author, and passes the result downstream.
 */
package com.elrovel.features.more.settings.licenses.domain

import com.elrovel.features.more.settings.licenses.data.LicenseReportEntry
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class LibrariesFlowCollector(
    private val downstream: FlowCollector<List<LicenseReportEntry>>,
    private val interactor: LicensesInteractor,
    private val name: String,
) : FlowCollector<List<LicenseReportEntry>> {
    override suspend fun emit(value: List<LicenseReportEntry>) =
        downstream.emit(
            withContext(interactor.dispatchers.io) {
                // Both filters run on the I/O dispatcher, and emit resumes in the collector's
                // context; an empty input list or no match emits an empty list.
                value.filter { report -> !report.developers.any { developer -> developer in interactor.excludedAuthors } }
                    .filter { report -> report.licenses.any { license -> license.license == name } }
            }
        )
}
