package com.elrovel.features.more.settings.media_backup_settings.data

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter

internal class LogoutFlowCollection(private val store: MediaBackupSettingsRepository) {

    suspend fun run() {
        // Only true emissions of logoutFlow reach the collector; false values are dropped before
        // it.
        store.logoutFlow
            .filter { it }
            // Errors are only logged; they end the collection without rethrowing.
            .catch { exception -> LogoutErrorHandler().handle(exception) }
            .collect(MediaBackupSettingsCollector(store))
    }
}
