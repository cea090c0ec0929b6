/*
 * Turns a stored root-folder row into the domain entity. It copies every field as it is, except
 * the integer type code, which becomes a RootFolderType.
 */
package com.elrovel.features.configuration.data.local.dto.db

import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.RootFolderType

/** The stored row as the domain root folder; an unlisted type code becomes RootFolderType.Other. */
fun LocalRootFolderDTO.toEntity(): EntityRootFolder = EntityRootFolder(
    path = path,
    rootFolderType = when (rootFolderType) {
        // The four known codes are checked in turn. A code that matches none of them is kept
        // inside RootFolderType.Other, so its value is not lost.
        RootFolderType.Files.value -> RootFolderType.Files
        RootFolderType.Common.value -> RootFolderType.Common
        RootFolderType.Backup.value -> RootFolderType.Backup
        RootFolderType.PhoneBackup.value -> RootFolderType.PhoneBackup
        else -> RootFolderType.Other(rootFolderType)
    },
    id = id,
    name = name,
    size = size,
    created = created,
    modified = modified,
    uploaded = uploaded,
    accessed = accessed,
    flags = flags,
    ownerId = ownerId,
)
