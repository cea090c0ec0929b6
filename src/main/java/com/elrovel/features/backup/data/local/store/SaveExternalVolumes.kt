package com.elrovel.features.backup.data.local.store

import androidx.datastore.preferences.core.MutablePreferences
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import kotlinx.coroutines.withContext

/**
 * Persists [volumes] into [preferences], switching to the store's background dispatcher first.
 *
 * @receiver The [LocalBackupStore] supplying the dispatcher.
 * @param preferences The DataStore preferences to edit.
 * @param volumes The external volumes to persist.
 */
internal suspend fun LocalBackupStore.saveExternalVolumesWithin(
    preferences: MutablePreferences,
    volumes: Set<EntityExternalVolume>?
) = withContext(dispatchers.background()) {
    // Encoding runs on the background dispatcher; withContext suspends until it finishes, so the
    // edit is complete when this returns.
    saveExternalVolumesInto(
        preferences = preferences,
        volumes = volumes
    )
}
