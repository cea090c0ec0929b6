/*
 * Immutable record of one media item for backup, pairing device-side identity with nullable
 * server-side identity, upload time, status and a dirty flag.
 */
package com.elrovel.features.backup.domain.entity

import org.threeten.bp.Instant

/**
 * As a data class, equals, hashCode and copy cover all nineteen fields.
 */
data class EntityBackupItem(
    val localId: Long?,
    val serverFileName: String?,
    val serverId: String?,
    val mediaId: Long,
    val contentUri: String,
    val uploadId: String?,
    val localPath: String?,
    val realFileName: String,
    val size: Long,
    val created: Long,
    val lastModified: Long,
    val mimeType: String?,
    val generationAdded: Long?,
    val generationModified: Long?,
    val uploaded: Instant?,
    val volume: String?,
    val type: EntityBackupItemType,
    val status: EntityUploadStatus,
    val isDirty: Boolean
)
