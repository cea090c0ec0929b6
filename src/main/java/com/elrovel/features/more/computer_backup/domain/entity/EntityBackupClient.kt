/*
 * Holds one backup client's folder, owner, settings, version, and its creation and last-connection
 * instants.
 */
package com.elrovel.features.more.computer_backup.domain.entity

import org.threeten.bp.Instant

data class EntityBackupClient(
    val folderId: String,
    val settings: BackupClientSettings,
    val created: Instant,
    val userId: String,
    val lastConnect: Instant,
    val version: String,
    val id: String,
    val name: String
)
