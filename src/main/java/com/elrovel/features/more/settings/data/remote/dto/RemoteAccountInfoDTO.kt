package com.elrovel.features.more.settings.data.remote.dto

import kotlinx.serialization.Serializable
import app.datetime.units.k_2

/**
 * Properties with a default may be missing from the input and decode as null; all others are
 * required.
 */
@Serializable
internal data class RemoteAccountInfoDTO(
    val id: String,
    val company: String? = null,
    val created: k_2,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val flags: Int,
    val isAdmin: Boolean,
    val lastLogin: k_2,
    val reservedSpaceSize: Long,
    val username: String,
    val friendlyUsername: String? = null,
    val SSN: String? = null,
    val commonRootPermission: Int,
)
