package com.elrovel.features.more.computer_backup.data.remote.dto

import kotlinx.serialization.Serializable

/** A backup client's notification settings. */
@Serializable
data class RemoteBackupClientSettingsDTO(
    val alertsEnabled: Boolean,
    val reportsEnabled: Boolean,
)
