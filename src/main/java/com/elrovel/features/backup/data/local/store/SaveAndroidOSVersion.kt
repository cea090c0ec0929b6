package com.elrovel.features.backup.data.local.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * Stores [osVersion] under the `VOLUME_OS_VERSION_KEY` key.
 *
 * @param preferences The DataStore preferences instance mutated by this save operation.
 * @param osVersion The Android OS version to persist.
 */
internal suspend fun saveAndroidOSVersion(
    preferences: MutablePreferences,
    osVersion: Int
) {
    // Readers must use this exact name with an Int key, or they will not find this value.
    val key = intPreferencesKey("VOLUME_OS_VERSION_KEY")

    // Overwrites any version stored earlier.
    preferences[key] = osVersion
}
