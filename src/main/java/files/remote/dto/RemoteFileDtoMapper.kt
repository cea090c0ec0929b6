/*
 * Converts a decoded remote file into the domain EntityFile. The numeric permission code becomes a
 * FilePermission, and each kotlinx-datetime timestamp becomes a threeten Instant through epoch
 * milliseconds; all other fields pass through unchanged.
 */
package files.remote.dto

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.FilePermission
import org.threeten.bp.Instant

fun RemoteFileDTO.toEntity(): EntityFile {
    // Codes outside the listed set, for example 3, fall to else and become None, the same as -1.
    val permission: FilePermission = when (this.permission) {
        -1 -> FilePermission.None
        0 -> FilePermission.NoAccess
        1 -> FilePermission.ReadOnly
        2 -> FilePermission.ReadWrite
        4 -> FilePermission.Synchronize
        99 -> FilePermission.FullControl
        // A missing permission returns early, so the entity keeps null instead of taking a
        // default.
        null -> return EntityFile(
            versions = versions,
            permission = null,
            md5 = md5,
            path = path,
            parentId = parentId,
            createdById = createdById,
            id = id,
            name = name,
            size = size,
            created = Instant.ofEpochMilli(created.toEpochMilliseconds()),
            modified = Instant.ofEpochMilli(modified.toEpochMilliseconds()),
            uploaded = Instant.ofEpochMilli(uploaded.toEpochMilliseconds()),
            accessed = Instant.ofEpochMilli(accessed.toEpochMilliseconds()),
            flags = flags,
            ownerId = ownerId,
        )

        else -> FilePermission.None
    }
    // Going through epoch milliseconds drops any sub-millisecond part of each timestamp.
    return EntityFile(
        versions = versions,
        permission = permission,
        md5 = md5,
        path = path,
        parentId = parentId,
        createdById = createdById,
        id = id,
        name = name,
        size = size,
        created = Instant.ofEpochMilli(created.toEpochMilliseconds()),
        modified = Instant.ofEpochMilli(modified.toEpochMilliseconds()),
        uploaded = Instant.ofEpochMilli(uploaded.toEpochMilliseconds()),
        accessed = Instant.ofEpochMilli(accessed.toEpochMilliseconds()),
        flags = flags,
        ownerId = ownerId,
    )
}
