package com.elrovel.features.share.data.remote.dto

import kotlinx.datetime.Instant as Timestamp
import files.remote.dto.RemoteFileDTO as RemoteFileDto
import kotlinx.serialization.Serializable

/**
 * The kotlinx serialization plugin uses the property names as keys. No property has a default, so
 * decoding fails if any key is missing. Timestamp fields use Instant's ISO-8601 string form.
 * Duplicate entries in the email and contact sets collapse when decoded.
 */
@Serializable
data class RemoteFileShareDTO(
    val url: String,
    val pathFile: RemoteFileDto,
    val id: String,
    val created: Timestamp,
    val accessed: Int,
    val lastAccessed: Timestamp,
    val ownerId: String,
    val password: String,
    val sentToEmails: Set<String>,
    val accessLimit: Int,
    val accessUntil: Timestamp,
    val allowUpload: Boolean,
    val uploadNotificationEmails: Set<String>,
    val uploadHideContents: Boolean,
    val mediaAllowDownload: Boolean,
    val allowComments: Boolean,
    val bankIDContacts: Set<RemoteBankIDContactDTO>,
    val authMethod: Int,
    val allowOfficeOnline: Boolean,
    val allowOfficeOnlineEdit: Boolean,
)
