/*
 * Empties the passed DataStore MutablePreferences; the instance is called like a function.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import androidx.datastore.preferences.core.MutablePreferences

internal class ClearPreferences {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.clear()
    }
}
