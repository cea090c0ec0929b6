/*
 * Writes one fixed Boolean into DataStore MutablePreferences under UPLOAD_WHILE_ON_CELLULAR_KEY,
 * logging the value beforehand.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import logging.Logger3

internal class SaveUploadWhileOnCellular(private val value: Boolean) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        Logger3.instance.tag("backup settings")
        Logger3.instance.log("saveUploadWhileOnCellular: $value")
        // Assignment replaces any earlier value under this key.
        preferences[booleanPreferencesKey("UPLOAD_WHILE_ON_CELLULAR_KEY")] = value
    }
}
