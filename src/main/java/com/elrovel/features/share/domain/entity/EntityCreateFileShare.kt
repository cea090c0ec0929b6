/*
 * Carries the settings for sharing one file: password, recipient emails, access limit and expiry,
 * and the upload, Office Online and BankID options.
 */
package com.elrovel.features.share.domain.entity

import org.threeten.bp.Instant

data class EntityCreateFileShare(
    val fileId: String,
    val password: String,
    val sentToEmails: Set<String>,
    val accessLimit: Int,
    val accessUntil: Instant,
    val allowUpload: Boolean,
    val uploadNotificationEmails: Set<String>,
    val uploadHideContents: Boolean,
    val mediaAllowDownload : Boolean = false,
    val allowComments: Boolean = false,
    val bankIDContacts: Set<EntityBankIDContact>,
    val authMethod: EntityShareAuthMethod,
    val allowOfficeOnline: Boolean,
    val allowOfficeOnlineEdit: Boolean
)
