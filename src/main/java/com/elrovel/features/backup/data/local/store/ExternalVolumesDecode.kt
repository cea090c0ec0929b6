package com.elrovel.features.backup.data.local.store

import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO

/**
 * Decodes the JSON-encoded [encoded] string into a [LocalExternalVolumesDTO] instance
 * and returns it.
 *
 *
 * @receiver [LocalBackupStore] whose internal [json] instance performs the deserialization.
 * @param encoded The JSON string to decode into a [LocalExternalVolumesDTO].
 */
internal fun LocalBackupStore.decodeExternalVolumes(encoded: String): LocalExternalVolumesDTO {
    // Malformed or mismatched JSON throws a SerializationException, not an IOException, so the IO
    // catch helpers rethrow it.
    return json.decodeFromString(
        LocalExternalVolumesDTO.serializer(),
        encoded
    )
}
