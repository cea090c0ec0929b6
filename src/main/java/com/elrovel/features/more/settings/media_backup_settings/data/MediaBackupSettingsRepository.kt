package com.elrovel.features.more.settings.media_backup_settings.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import com.elrovel.utils.AppCoroutineDispatchers
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The media backup switches in the preferences DataStore: backup on/off, only new media (a
 * cutoff in epoch millis, -1 when off), include videos and upload on cellular. On logout the
 * stored switches are cleared.
 */
class MediaBackupSettingsRepository(
    val dataStore: DataStore<Preferences>,
    private val dispatchers: AppCoroutineDispatchers,
    scope: CoroutineScope,
    val logoutFlow: Flow<Boolean>,
) {

    init {
        // Only true emissions of logoutFlow clear the switches; errors are only logged.
        scope.launch(dispatchers.io) {
            logoutFlow
                .filter { it }
                .catch { exception -> LogoutErrorHandler().handle(exception) }
                .collect { clear() }
        }
    }

    /** A read error counts as an empty store, so every switch reads as its default. */
    private val preferences: Flow<Preferences> = dataStore.data.catch { cause ->
        if (cause is IOException) emit(emptyPreferences()) else throw cause
    }

    val mediaUpload: Flow<Boolean> =
        preferences.map { it[MEDIA_UPLOAD_KEY] ?: false }.distinctUntilChanged()

    val onlyNewMediaUpload: Flow<Long> =
        preferences.map { it[ONLY_NEW_MEDIA_KEY] ?: -1L }.distinctUntilChanged()

    val includeVideos: Flow<Boolean> =
        preferences.map { it[INCLUDE_VIDEOS_KEY] ?: true }.distinctUntilChanged()

    val uploadWhileOnCellular: Flow<Boolean> =
        preferences.map { it[UPLOAD_WHILE_ON_CELLULAR_KEY] ?: false }.distinctUntilChanged()

    fun observeBackupEnabled(): Flow<Boolean> = mediaUpload

    fun isVideoBackupEnabled(): Flow<Boolean?> = includeVideos

    /** No screen sets a minimum video length, so every video qualifies. */
    fun getMinimumDurationMillis(): Flow<Long?> = flowOf(0L)

    suspend fun saveMediaUpload(value: Boolean) = withContext(dispatchers.io) {
        dataStore.edit { SaveMediaUpload(value)(it) }
        Unit
    }

    suspend fun saveOnlyNewMediaUpload(value: Long) = withContext(dispatchers.io) {
        dataStore.edit { SaveOnlyNewMediaUpload(value)(it) }
        Unit
    }

    suspend fun saveIncludeVideos(value: Boolean) = withContext(dispatchers.io) {
        dataStore.edit { SaveIncludeVideos(value)(it) }
        Unit
    }

    suspend fun saveUploadWhileOnCellular(value: Boolean) = withContext(dispatchers.io) {
        dataStore.edit { SaveUploadWhileOnCellular(value)(it) }
        Unit
    }

    /** Removes the stored media backup switches (logout). */
    suspend fun clear() {
        dataStore.edit {
            it.remove(MEDIA_UPLOAD_KEY)
            it.remove(ONLY_NEW_MEDIA_KEY)
            it.remove(INCLUDE_VIDEOS_KEY)
            it.remove(UPLOAD_WHILE_ON_CELLULAR_KEY)
        }
    }

    companion object {
        // The names the Save* helpers write under.
        private val MEDIA_UPLOAD_KEY = booleanPreferencesKey("MEDIA_UPLOAD_KEY")
        private val ONLY_NEW_MEDIA_KEY = longPreferencesKey("ONLY_NEW_MEDIA_KEY")
        private val INCLUDE_VIDEOS_KEY = booleanPreferencesKey("INCLUDE_VIDEOS_KEY")
        private val UPLOAD_WHILE_ON_CELLULAR_KEY = booleanPreferencesKey("UPLOAD_WHILE_ON_CELLULAR_KEY")
    }
}
