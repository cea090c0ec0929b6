/*
 * Holds one share record as an immutable value. Its identity, name, type, thumbnail flag and
 * timestamps are public. Its access, upload, notification and authentication settings are private
 * to the class.
 */
package com.elrovel.features.share.domain.entity

import org.threeten.bp.Instant

/**
 * Private properties still count in the generated equals, hashCode and copy. So two items with the
 * same id but different passwords or limits are unequal.
 */
data class EntityShareItem(
    val itemId: String,
    val name: String,
    private val path: String,
    val type: EntityShareType,
    val hasThumbnail: Boolean,
    val id: String,
    val created: Instant?,
    private val accessed: Int,
    val lastAccessed: Instant?,
    private val ownerId: String,
    private val password: String,
    private val sentToEmails: Set<String>,
    private val accessLimit: Int,
    private val accessUntil: Instant?,
    private val allowUpload: Boolean,
    private val uploadNotificationEmails: Set<String>,
    private val uploadHideContents: Boolean,
    private val mediaAllowDownload: Boolean,
    private val allowComments: Boolean,
    private val bankIDContacts: Set<EntityBankIDContact>,
    private val authMethod: EntityShareAuthMethod,
    private val allowOfficeOnline: Boolean,
    private val allowOfficeOnlineEdit: Boolean
)
