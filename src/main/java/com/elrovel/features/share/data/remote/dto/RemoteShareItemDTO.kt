/*
 * Holds one shared item as the remote service returns it, decoded by kotlinx.serialization into an
 * immutable data class. It pairs the item's identity and location with the share's access, upload,
 * comment and Office Online settings.
 */
package com.elrovel.features.share.data.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Only sentToEmails, uploadNotificationEmails and bankIDContacts have defaults (null), so a
 * payload may omit them. Any other missing key makes decoding fail.
 */
@Serializable
data class RemoteShareItemDTO(
    val itemId: String,
    val name: String,
    val path: String,
    val type: Int,
    val hasThumbnail: Boolean,
    val id: String,
    val created: Instant,
    val accessed: Int,
    val lastAccessed: Instant,
    val ownerId: String,
    val password: String,
    val sentToEmails: Set<String>? = null,
    val accessLimit: Int,
    val accessUntil: Instant,
    val allowUpload: Boolean,
    val uploadNotificationEmails: Set<String>? = null,
    val uploadHideContents: Boolean,
    val mediaAllowDownload: Boolean,
    val allowComments: Boolean,
    val bankIDContacts: Set<RemoteBankIDContactDTO>? = null,
    val authMethod: Int,
    val allowOfficeOnline: Boolean,
    val allowOfficeOnlineEdit: Boolean,
)
