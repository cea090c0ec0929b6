package com.elrovel.features.more.computer_backup.domain.entity

/** A backup client's notification settings. */
data class BackupClientSettings(
    val alertsEnabled: Boolean,
    val reportsEnabled: Boolean,
)
