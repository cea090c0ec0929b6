/*
 * Describes one account record that kotlinx.serialization can encode and decode, with creation and
 * last-login times held as kotlinx.datetime Instants.
 */
package com.elrovel.features.more.settings.data.local.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable properties accept null, but id, username, flags, isAdmin, reservedSpaceSize,
 * commonRootPermission and both Instants have no defaults and must be present.
 */
@Serializable
data class LocalAccountDTO(
    val id: String,
    val company: String?,
    @SerialName("created") val created: Instant,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val flags: Int,
    val isAdmin: Boolean,
    @SerialName("lastLogin") val lastLogin: Instant,
    val reservedSpaceSize: Long,
    val username: String,
    val friendlyUsername: String?,
    val SSN: String?,
    val commonRootPermission: Int
)
