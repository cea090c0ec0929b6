/*
 * Maps server root-folder DTOs, one at a time or as a list, to domain entities. The integer type
 * code becomes a RootFolderType, and each kotlinx.datetime timestamp becomes a threeten Instant.
 */
package com.elrovel.features.configuration.data.remote.dto

import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.RootFolderType
import org.threeten.bp.Instant

/**
 * Works like the stored-row mapper: any code outside the four known types is wrapped in
 * RootFolderType.Other(value).
 */
private fun rootFolderType(value: Int): RootFolderType = when (value) {
    RootFolderType.Files.value -> RootFolderType.Files
    RootFolderType.Common.value -> RootFolderType.Common
    RootFolderType.Backup.value -> RootFolderType.Backup
    RootFolderType.PhoneBackup.value -> RootFolderType.PhoneBackup
    else -> RootFolderType.Other(value)
}

/**
 * The conversion goes through epoch milliseconds, so any precision finer than a millisecond is
 * dropped.
 */
private fun kotlinx.datetime.Instant.toThreeTen(): Instant = Instant.ofEpochMilli(toEpochMilliseconds())

fun RemoteRootFolderDTO.toDomain(): EntityRootFolder = EntityRootFolder(
    path = path,
    rootFolderType = rootFolderType(rootFolderType),
    id = id,
    name = name,
    size = size,
    created = created.toThreeTen(),
    modified = modified.toThreeTen(),
    uploaded = uploaded.toThreeTen(),
    accessed = accessed.toThreeTen(),
    flags = flags,
    ownerId = ownerId,
)

/**
 * The result keeps the order of the list.
 */
fun List<RemoteRootFolderDTO>.toDomain(): List<EntityRootFolder> = map { it.toDomain() }
