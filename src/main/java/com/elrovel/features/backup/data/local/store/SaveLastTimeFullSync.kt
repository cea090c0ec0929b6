package com.elrovel.features.backup.data.local.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Stores [timestamp] under the `LAST_TIME_FULL_SYNC_KEY` key.
 *
 * @param preferences The DataStore preferences instance mutated by this save operation.
 * @param timestamp The time of the most recent full synchronization.
 */
internal suspend fun saveLastTimeFullSync(
    preferences: MutablePreferences,
    timestamp: Long
) {
    // Readers must use this exact name with a Long key, or they will not find this value.
    val key = longPreferencesKey("LAST_TIME_FULL_SYNC_KEY")

    // Overwrites any timestamp stored earlier.
    preferences[key] = timestamp
}
