/*
 * Request body for creating a file share, encoded by kotlinx.serialization with property names as
 * keys. The Set fields collapse duplicate emails, and data-class equality merges contacts with the
 * same name and ssn. accessUntil uses the Instant serializer.
 */
package com.elrovel.features.share.data.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class RemoteCreateFileShareRequestDTO(
    val fileId: String,
    val password: String,
    val sentToEmails: Set<String>,
    val accessLimit: Int,
    val accessUntil: Instant,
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
