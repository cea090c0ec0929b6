/*
 * Carries the editable settings of a file share, serialized by kotlinx.serialization as a request
 * body.
 */
package com.elrovel.features.share.data.remote.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Unlike RemoteShareItemDTO, the sets here are non-null with no default, so callers pass empty
 * sets instead of null. Item identity, owner and access counters are not part of this request.
 */
@Serializable
data class RemoteUpdateFileShareRequestDTO(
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
