/*
 * Writes one fixed Long into DataStore MutablePreferences under ONLY_NEW_MEDIA_KEY, logging the
 * value first.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey
import logging.Logger3

internal class SaveOnlyNewMediaUpload(private val value: Long) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        Logger3.instance.tag("backup settings")
        Logger3.instance.log("saveOnlyNewMediaUpload: $value")
        // The key is typed Long, so readers must use longPreferencesKey with this name.
        preferences[longPreferencesKey("ONLY_NEW_MEDIA_KEY")] = value
    }
}
