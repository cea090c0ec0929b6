/*
 * Serializable name and version pair describing one external volume.
 */
package com.elrovel.features.backup.data.local.store.dto

import kotlinx.serialization.Serializable

@Serializable
data class LocalExternalVolumeDTO(
    val name: String,
    val version: String
)
