/*
 * Holds one remote root folder record for kotlinx serialization; its four Instant timestamps use
 * the library's default ISO-8601 string form.
 */
package com.elrovel.features.configuration.data.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class RemoteRootFolderDTO(
    val path: String,
    val rootFolderType: Int,
    val id: String,
    val name: String,
    val size: Long,
    val created: Instant,
    val modified: Instant,
    val uploaded: Instant,
    val accessed: Instant,
    val flags: Int,
    val ownerId: String
)
