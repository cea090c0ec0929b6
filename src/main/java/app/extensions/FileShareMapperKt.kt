package app.extensions

import com.elrovel.features.share.data.remote.dto.RemoteFileShareDTO
import com.elrovel.features.share.domain.entity.EntityBankIDContact
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.features.share.domain.entity.EntityShareAuthMethod
import files.remote.dto.RemoteFileDtoMapper
import org.threeten.bp.Instant

/**
 * created, lastAccessed and accessUntil arrive as epoch milliseconds and become Instants.
 */
fun RemoteFileShareDTO.toEntity(): EntityFileShare {
    return EntityFileShare(
        url = url,
        file = RemoteFileDtoMapper.toEntity(pathFile),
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
            // Contacts are gathered into a set, so equal contacts appear once.
            EntityBankIDContact(
                name = it.name,
                ssn = it.ssn
            )
        }.toSet(),
        authMethod = when(authMethod) {
            // Code 1 means Password and 2 means BankID. Any other value, including 0, maps to
            // None.
            1 -> EntityShareAuthMethod.Password
            2 -> EntityShareAuthMethod.BankID
            else -> EntityShareAuthMethod.None
        },
        allowOfficeOnline = allowOfficeOnline,
        allowOfficeOnlineEdit = allowOfficeOnlineEdit,

        )

}
