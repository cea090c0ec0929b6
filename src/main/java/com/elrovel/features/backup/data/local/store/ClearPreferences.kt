/*
 * Empties the given DataStore preferences, removing every key, including the volume, OS version
 * and full-sync keys.
 */
package com.elrovel.features.backup.data.local.store

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearPreferences(preferences: MutablePreferences) {
    preferences.clear()
}
