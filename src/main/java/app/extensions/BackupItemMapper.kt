/*
 * Converts backup items both ways between stored LocalBackupItemRow rows and EntityBackupItem
 * domain objects. Enum fields go to the table as ordinals. They come back through lookups that
 * fall back to a default for unknown codes, and nullable text columns come back as empty strings.
 * toTypeValue and toStatusValue are public, so other code can produce the same stored codes.
 */
package app.extensions

import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import com.elrovel.features.backup.domain.entity.EntityUploadStatus
import entity.LocalBackupItemRow

/**
 * Maps backup items between the LocalBackupItem table and the domain. The table stores the type
 * and the upload status as their codes (Image 0, Video 1; NOT_UPLOADED 0 .. ERROR 3).
 */
object BackupItemMapper {

    /**
     * The stored code is the enum's position, so reordering or inserting entries in
     * EntityBackupItemType would change the meaning of rows already saved.
     */
    fun toTypeValue(type: EntityBackupItemType): Int = type.ordinal

    /**
     * Same rule for EntityUploadStatus: the code depends on declaration order.
     */
    fun toStatusValue(status: EntityUploadStatus): Int = status.ordinal

    /**
     * An unknown code falls back to Image rather than throwing; for example, a stored 7 reads as
     * Image.
     */
    private fun toType(value: Int): EntityBackupItemType =
        EntityBackupItemType.values().getOrElse(value) { EntityBackupItemType.Image }

    /**
     * The status uses the same fallback: a negative or too large code, such as -1, reads as
     * NOT_UPLOADED.
     */
    private fun toStatus(value: Int): EntityUploadStatus =
        EntityUploadStatus.values().getOrElse(value) { EntityUploadStatus.NOT_UPLOADED }

    /**
     * Null contentUri and realFileName become empty strings, and isDirty is always false for a row
     * just read.
     */
    fun toEntity(row: LocalBackupItemRow): EntityBackupItem = EntityBackupItem(
        localId = row.localId,
        serverFileName = row.serverFileName,
        serverId = row.serverId,
        mediaId = row.mediaId,
        contentUri = row.contentUri ?: "",
        uploadId = row.uploadId,
        localPath = row.localPath,
        realFileName = row.realFileName ?: "",
        size = row.size,
        created = row.created,
        lastModified = row.lastModified,
        mimeType = row.mimeType,
        generationAdded = row.generationAdded,
        generationModified = row.generationModified,
        uploaded = row.uploaded,
        volume = row.volume,
        type = toType(row.type),
        status = toStatus(row.status),
        isDirty = false,
    )

    /** A new item (localId null) gets 0, so the database assigns its id. */
    fun toRow(item: EntityBackupItem): LocalBackupItemRow = LocalBackupItemRow(
        localId = item.localId ?: 0L,
        serverFileName = item.serverFileName,
        serverId = item.serverId,
        mediaId = item.mediaId,
        contentUri = item.contentUri,
        uploadId = item.uploadId,
        localPath = item.localPath,
        realFileName = item.realFileName,
        mimeType = item.mimeType,
        size = item.size,
        created = item.created,
        lastModified = item.lastModified,
        generationAdded = item.generationAdded,
        generationModified = item.generationModified,
        uploaded = item.uploaded,
        volume = item.volume,
        type = toTypeValue(item.type),
        status = toStatusValue(item.status),
    )
}
