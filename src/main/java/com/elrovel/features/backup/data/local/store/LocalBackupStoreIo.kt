/*
 * Reads the Android OS version, the last full-sync time and the external-volumes JSON from a
 * Preferences snapshot, and builds suspend lambdas that write values back inside an edit block.
 * Each reader returns null when its key was never stored. Each saver captures its value when it is
 * built, so running the lambda later writes that same value.
 */
package com.elrovel.features.backup.data.local.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumeDTO
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineDispatcher

// Readers and writers LocalBackupStore hands to DataStore's data.map and edit.

internal fun readOSVersion(preferences: Preferences): Int? =
    preferences[intPreferencesKey("VOLUME_OS_VERSION_KEY")]

internal fun readLastTimeFullSync(preferences: Preferences): Long? =
    preferences[longPreferencesKey("LAST_TIME_FULL_SYNC_KEY")]

internal fun readExternalVolumesJson(preferences: Preferences): String? =
    preferences[stringPreferencesKey("VOLUME_SET_KEY")]

/**
 * The decoding itself is done by the store, from the string readExternalVolumesJson returned.
 */
internal fun readExternalVolumes(store: LocalBackupStore, value: String): LocalExternalVolumesDTO =
    store.decodeExternalVolumes(value)

internal fun androidOSVersionSaver(osVersion: Int): suspend (MutablePreferences) -> Unit =
    { saveAndroidOSVersion(it, osVersion) }

internal fun lastTimeFullSyncSaver(timestamp: Long): suspend (MutablePreferences) -> Unit =
    { saveLastTimeFullSync(it, timestamp) }

/**
 * A null receiver stays null through the safe calls, so saveExternalVolumesWithin is handed null
 * rather than an empty set.
 */
internal fun Set<LocalExternalVolumeDTO>?.saver(store: LocalBackupStore): suspend (MutablePreferences) -> Unit {
    // The conversion to entities runs once, here, and not each time edit invokes the lambda.
    val volumes = this?.map { EntityExternalVolume(it.name, it.version) }?.toSet()
    return { store.saveExternalVolumesWithin(it, volumes) }
}

/** Background work of the store runs on the computation dispatcher. */
internal fun AppCoroutineDispatchers.background(): CoroutineDispatcher = computation
