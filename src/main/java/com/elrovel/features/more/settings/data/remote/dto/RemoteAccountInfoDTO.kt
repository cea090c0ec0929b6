/*
 * Holds one account record as decoded by kotlinx.serialization, with the created and lastLogin
 * timestamps read as kotlinx-datetime Instant values.
 */
package com.elrovel.features.more.settings.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * Fields defaulting to null may be missing from the input; any other missing field makes decoding
 * fail.
 */
@Serializable
data class RemoteAccountInfoDTO(
    val id: String,
    val company: String? = null,
    val created: Instant,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val flags: Int,
    val isAdmin: Boolean,
    val lastLogin: Instant,
    val reservedSpaceSize: Long,
    val username: String,
    val friendlyUsername: String? = null,
    val SSN: String? = null,
    val commonRootPermission: Int,
)
