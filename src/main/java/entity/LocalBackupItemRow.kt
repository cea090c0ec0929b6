package entity

import org.threeten.bp.Instant

/**
 * One row of the LocalBackupItem table: a media item of the device and its backup state. type and
 * status hold the codes of EntityBackupItemType and EntityUploadStatus.
 */
data class LocalBackupItemRow(
    val localId: Long,
    val serverFileName: String?,
    val serverId: String?,
    val mediaId: Long,
    val contentUri: String?,
    val uploadId: String?,
    val localPath: String?,
    val realFileName: String?,
    val mimeType: String?,
    val size: Long,
    val created: Long,
    val lastModified: Long,
    val generationAdded: Long?,
    val generationModified: Long?,
    val uploaded: Instant?,
    val volume: String?,
    val type: Int,
    val status: Int,
)
