/*
 * Persists a one-way flag in a Preferences DataStore marking the media backup hint as shown, and
 * exposes it as a flow that yields null while it is unset.
 */
package com.elrovel.features.media.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import java.io.IOException
import logging.Logger3
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class MediaHintPreferences(private val prefs: DataStore<Preferences>) {

    suspend fun setMediaHintAboutEnablingBackupShown(){
        prefs.edit { it[booleanPreferencesKey("MEDIA_HINT_SHOWN")] = true }
    }

    fun getMediaHintAboutEnablingBackupShown():
            Flow<Boolean?> {

        return prefs.data.map { it[booleanPreferencesKey("MEDIA_HINT_SHOWN")] }.catch { e ->
            Logger3.error("exception in getMediaHintAboutEnablingBackup in repository $e")
            // An IOException while reading yields null, the same as an unset key; any other error
            // is rethrown after logging.
            if (e is IOException) {
                emit(null)
            } else {
                throw e
            }
        }
    }
}
