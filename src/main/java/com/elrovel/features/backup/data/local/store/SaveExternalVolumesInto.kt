package com.elrovel.features.backup.data.local.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumeDTO
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO
import com.elrovel.features.backup.domain.entity.EntityExternalVolume

/**
 * Stores [volumes] as JSON under the `VOLUME_SET_KEY` key.
 *
 * @receiver The store whose [json] encodes the volumes.
 * @param preferences The DataStore preferences instance mutated by this save operation.
 * @param volumes The external storage volume set to persist.
 */
internal fun LocalBackupStore.saveExternalVolumesInto(
    preferences: MutablePreferences,
    volumes: Set<EntityExternalVolume>?
) {
    val key = stringPreferencesKey("VOLUME_SET_KEY")

    // Null input stays null instead of becoming an empty set, so the stored JSON keeps the two
    // cases apart.
    val externalVolumeDTO = volumes?.map { externalVolume ->
        LocalExternalVolumeDTO(
            name = externalVolume.name,
            version = externalVolume.version
        )
    }?.toSet()

    // A null set still encodes as a wrapper object, so the key is always written, never removed.
    val encoded = json.encodeToString(
        LocalExternalVolumesDTO.serializer(),
        LocalExternalVolumesDTO(externalVolumeDTO)
    )

    // Replaces the previously stored volume set as a whole.
    preferences[key] = encoded
}
