/*
 * Maps remote share DTOs to domain share entities. Wire timestamps are kotlinx Instants, and each
 * one is rebuilt as a threeten Instant from its epoch milliseconds through the private value
 * property. Numeric auth-method codes become EntityShareAuthMethod constants. Contact lists become
 * Sets of EntityBankIDContact. The item mapper swaps null lists for empty ones, and the page
 * mapper applies it to each share.
 */
package app.extensions

import com.elrovel.features.share.data.remote.dto.RemoteFileShareDTO
import com.elrovel.features.share.domain.entity.EntityBankIDContact
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import files.remote.dto.toEntity
import com.elrovel.features.share.data.remote.dto.RemoteShareItemDTO
import com.elrovel.features.share.domain.entity.EntityShareItem
import com.elrovel.features.share.domain.entity.EntityShareType
import com.elrovel.features.share.domain.entity.SharePageResponse
import org.threeten.bp.Instant
import share.dto.serializers.RemoteShareContentsDTO

/**
 * Most fields are copied as they are. The file goes through the imported path-file mapper, the
 * three timestamps go through epoch milliseconds, and the contacts become a Set.
 */
fun RemoteFileShareDTO.toEntity(): EntityFileShare {
    return EntityFileShare(
        url = url,
        file = pathFile.toEntity(),
        id = id,
        created = Instant.ofEpochMilli(created.value),
        accessed = accessed,
        lastAccessed = Instant.ofEpochMilli(lastAccessed.value),
        ownerId = ownerId,
        password = password,
        sentToEmails = sentToEmails,
        accessLimit = accessLimit,
        accessUntil = Instant.ofEpochMilli(accessUntil.value),
        allowUpload = allowUpload,
        uploadNotificationEmails = uploadNotificationEmails,
        uploadHideContents = uploadHideContents,
        mediaAllowDownload = mediaAllowDownload,
        allowComments = allowComments,
        bankIDContacts = bankIDContacts.map {
            // Only name and ssn are carried from each remote contact.
            EntityBankIDContact(
                name = it.name,
                ssn = it.ssn
            )
        }.toSet(),
        authMethod = when(authMethod) {
            // This is the same table as toShareAuthMethod: 1 maps to Password, 2 maps to BankID,
            // and anything else maps to None.
            1 -> EntityShareAuthMethod.Password
            2 -> EntityShareAuthMethod.BankID
            else -> EntityShareAuthMethod.None
        },
        allowOfficeOnline = allowOfficeOnline,
        allowOfficeOnlineEdit = allowOfficeOnlineEdit,

        )

}

/** The wire Instants as epoch milliseconds. */
private val kotlinx.datetime.Instant.value: Long get() = toEpochMilliseconds()

/**
 * Any code other than 1 or 2, including 0 and negative codes, falls back to None.
 */
private fun Int.toShareAuthMethod(): EntityShareAuthMethod = when (this) {
    1 -> EntityShareAuthMethod.Password
    2 -> EntityShareAuthMethod.BankID
    else -> EntityShareAuthMethod.None
}

/** type is the ordinal of [EntityShareType] (0 Folder, 1 File, 2 Image, 3 Media); others are File. */
fun RemoteShareItemDTO.toEntity(): EntityShareItem = EntityShareItem(
    itemId = itemId,
    name = name,
    path = path,
    type = EntityShareType.values().getOrElse(type) { EntityShareType.File },
    hasThumbnail = hasThumbnail,
    id = id,
    created = Instant.ofEpochMilli(created.value),
    accessed = accessed,
    lastAccessed = Instant.ofEpochMilli(lastAccessed.value),
    ownerId = ownerId,
    password = password,
    sentToEmails = sentToEmails.orEmpty(),
    accessLimit = accessLimit,
    accessUntil = Instant.ofEpochMilli(accessUntil.value),
    allowUpload = allowUpload,
    uploadNotificationEmails = uploadNotificationEmails.orEmpty(),
    uploadHideContents = uploadHideContents,
    mediaAllowDownload = mediaAllowDownload,
    allowComments = allowComments,
    bankIDContacts = bankIDContacts.orEmpty().map { EntityBankIDContact(name = it.name, ssn = it.ssn) }.toSet(),
    authMethod = authMethod.toShareAuthMethod(),
    allowOfficeOnline = allowOfficeOnline,
    allowOfficeOnlineEdit = allowOfficeOnlineEdit,
)

/**
 * Shares are mapped in their original order. totalRowCount is copied unchanged and is not derived
 * from the mapped list.
 */
fun RemoteShareContentsDTO.toEntity(): SharePageResponse =
    SharePageResponse(totalRowCount = totalRowCount, items = shares.map { it.toEntity() })
