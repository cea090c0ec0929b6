/*
 * Serializable wrapper that holds a nullable set of external volumes.
 */
package com.elrovel.features.backup.data.local.store.dto

import kotlinx.serialization.Serializable

@Serializable
data class LocalExternalVolumesDTO(
    val set: Set<LocalExternalVolumeDTO>?
)
