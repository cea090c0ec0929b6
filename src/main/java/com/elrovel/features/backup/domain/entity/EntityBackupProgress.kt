package com.elrovel.features.backup.domain.entity

/**
 * Progress of a backup run: files and bytes done out of the totals.
 */
data class EntityBackupProgress(
    val files: Int,
    val total: Int,
    val bytes: Long,
    val totalBytes: Long,
)
