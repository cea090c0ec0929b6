/*
 * Keeps backup settings in a Preferences DataStore. Each getter maps every preferences snapshot to
 * one value, and any upstream failure becomes a final null, after which the flow ends. Each save
 * method applies an edit built by a helper function. The public dispatchers field is read by
 * ExternalVolumesCollector.
 */
package com.elrovel.features.backup.data.local.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumeDTO
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class LocalBackupStore(
    val dispatchers: AppCoroutineDispatchers,
    val prefs: DataStore<Preferences>,
    val json: Json,
) {

    fun getAndroidOSVersion(): Flow<Int?> = prefs.data
        .map(::readOSVersion)
        .catch { emit(null) }

    fun getLastTimeFullSync(): Flow<Long?> = prefs.data
        .map(::readLastTimeFullSync)
        .catch { emit(null) }

    /**
     * Collecting inside flow {} lets the collector emit into this builder. The map then unwraps
     * the set, so a missing value and a stored null set both come out as null.
     */
    fun getExternalVolumes(): Flow<Set<LocalExternalVolumeDTO>?> {
        val volumesJson = prefs.data.map(::readExternalVolumesJson)
        // Each stored JSON value is decoded on the dispatcher before being passed on
        return flow<LocalExternalVolumesDTO?> {
            volumesJson.collect(ExternalVolumesCollector(this, this@LocalBackupStore))
        }
            .map { it?.set }
            .catch { emit(null) }
    }

    suspend fun saveAndroidOSVersion(osVersion: Int) {
        prefs.edit(androidOSVersionSaver(osVersion))
    }

    suspend fun saveLastTimeFullSync(fullSync: Long) {
        prefs.edit(lastTimeFullSyncSaver(fullSync))
    }

    /**
     * A null set is still handed to saver rather than skipped.
     */
    suspend fun saveExternalVolumes(value: Set<LocalExternalVolumeDTO>?) {
        prefs.edit(value.saver(this@LocalBackupStore))
    }

    suspend fun clear() {
        // Removes every key in this DataStore, not only the keys read here.
        prefs.edit { it.clear() }
    }
}
