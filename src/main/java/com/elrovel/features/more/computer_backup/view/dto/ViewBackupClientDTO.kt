/*
 * Holds the texts a backup-client row shows plus its source entity; data-class equality covers all
 * five fields.
 */
package com.elrovel.features.more.computer_backup.view.dto

import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClient

data class ViewBackupClientDTO(
        val name: String,
        val lastConnected: String,
        val created: String,
        val version: String,
        val entity: EntityBackupClient
)
