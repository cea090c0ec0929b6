/*
 * Suspends while collecting the repository's logout flow, clearing the repository on each true
 * value; an upstream failure is logged and ends collection.
 */
package com.elrovel.features.configuration.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import logging.Logger3 as Logger

suspend fun CoroutineScope.observeLogout(repository: ConfigurationRepository) {
    repository.logoutFlow
        .filter { it }
        .catch { e -> Logger.error("exception in logoutFlow", e) }
        .collect { repository.clear() }
}
