/*
 * Groups the backup client list with its total and still-available license counts.
 */
package com.elrovel.features.more.computer_backup.domain.entity

data class EntityBackupClients(
    val clients: List<EntityBackupClient>,
    val numberOfLicenses: Int,
    val availableLicenses: Int
)
