/*
 * Serializable response holding the backup clients together with total and available license
 * counts.
 */
package com.elrovel.features.more.computer_backup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteBackupClientsDTO(
  val clients: List<RemoteBackupClientDTO>,
  val numberOfLicenses: Int,
  val availableLicenses: Int
)
