/*
 * Writes one fixed Boolean into DataStore MutablePreferences under MEDIA_UPLOAD_KEY, logging the
 * value first.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import logging.Logger3

internal class SaveMediaUpload(private val value: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        Logger3.instance.tag("backup settings")
        Logger3.instance.log("saveMediaUpload: $value")
        // Assignment replaces any earlier value under this key.
        preferences[booleanPreferencesKey("MEDIA_UPLOAD_KEY")] = value
    }
}
