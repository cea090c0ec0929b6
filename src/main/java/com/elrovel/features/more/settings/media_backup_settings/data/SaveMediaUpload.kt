package com.elrovel.features.more.settings.media_backup_settings.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import logging.Log

internal class SaveMediaUpload(private val value: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        Log.instance.tag("backup settings")
        Log.instance.log("saveMediaUpload: $value")
        // The key string is the stored name; changing it leaves earlier saved values behind.
        preferences[booleanPreferencesKey("MEDIA_UPLOAD_KEY")] = value
    }
}
