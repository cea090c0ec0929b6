/*
 * Serializable shape of one backup client from the remote API, with nested settings and timestamps
 * decoded as kotlinx-datetime instants.
 */
package com.elrovel.features.more.computer_backup.data.remote.dto

import kotlinx.datetime.Instant as Timestamp
import kotlinx.serialization.Serializable

@Serializable
data class RemoteBackupClientDTO(
  val folderId: String,
  val settings: RemoteBackupClientSettingsDTO,
  val created: Timestamp,
  val userId: String,
  val lastConnect: Timestamp,
  val version: String,
  val id: String,
  val name: String
)
