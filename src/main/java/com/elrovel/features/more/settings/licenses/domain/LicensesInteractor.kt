/*
 * Builds the flows that the licence screens collect, over the reports from the repository.
 * getLicenses yields one deduplicated licence list per report emission. getLibraries yields the
 * reports under one licence name. Both wrap the repository flow so that each emission passes
 * through a collector, which reads excludedAuthors and the I/O dispatcher back from this
 * interactor.
 */
package com.elrovel.features.more.settings.licenses.domain

import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import com.elrovel.features.more.settings.licenses.data.LicenseReportEntry
import com.elrovel.features.more.settings.licenses.data.LicensesRepository
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * dispatchers is internal so that the collectors can move their filtering onto its I/O dispatcher.
 */
internal class LicensesInteractor(
    private val dataSource: LicensesRepository,
    internal val dispatchers: AppCoroutineDispatchers,
) {
    // Reports developed by any of these authors are left out of the lists.
    @Suppress("SpellCheckingInspection")
    internal val excludedAuthors = listOf(
        "The Android Open Source Project",
        "JetBrains Team",
        "Kotlin Team",
    )

    suspend fun getLicenses(): Flow<List<LicenseEntry>> {
        // The repository is asked for its report flow once, when getLicenses is called, not each
        // time the returned flow is collected.
        val reports = dataSource.getLicenseReports()
        return object : Flow<List<LicenseEntry>> {
            // Every collect wraps the caller's collector in a new LicensesFlowCollector and
            // collects the same report flow through it.
            override suspend fun collect(collector: FlowCollector<List<LicenseEntry>>) =
                reports.collect(LicensesFlowCollector(downstream = collector, interactor = this@LicensesInteractor))
        }
    }

    /**
     * Works like getLicenses, but name is captured here and reused by every collection of the
     * returned flow.
     */
    suspend fun getLibraries(name: String): Flow<List<LicenseReportEntry>> {
        val reports = dataSource.getLicenseReports()
        return object : Flow<List<LicenseReportEntry>> {
            override suspend fun collect(collector: FlowCollector<List<LicenseReportEntry>>) =
                reports.collect(LibrariesFlowCollector(downstream = collector, interactor = this@LicensesInteractor, name = name))
        }
    }

    /** The libraries under the licence [name]; the same as [getLibraries]. */
    suspend fun getLicenseLibraries(name: String): Flow<List<LicenseReportEntry>> = getLibraries(name)
}
