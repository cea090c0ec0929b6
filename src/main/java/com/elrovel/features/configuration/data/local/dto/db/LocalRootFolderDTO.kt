/*
 * Holds one root folder record as a plain value: string id, path, name and owner, integer type and
 * flags, a Long size, and four threeten Instant timestamps.
 */
package com.elrovel.features.configuration.data.local.dto.db

import org.threeten.bp.Instant

data class LocalRootFolderDTO(
    val id: String,
    val path: String,
    val rootFolderType: Int,
    val name: String,
    val size: Long,
    val created: Instant,
    val modified: Instant,
    val uploaded: Instant,
    val accessed: Instant,
    val flags: Int,
    val ownerId: String
)
