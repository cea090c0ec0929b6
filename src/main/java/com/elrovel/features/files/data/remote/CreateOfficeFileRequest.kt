/*
 * Sends a create-office request with the type as a number and isPrivate carried as the DTO's
 * isLocal flag.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.features.files.data.remote.dto.RemoteCreateOfficeRequestDTO
import com.elrovel.features.files.domain.entity.EntityOfficeType

internal suspend fun FilesRemoteSource.createOfficeFileRequest(name: String, parentId: String, type: EntityOfficeType, isPrivate: Boolean) = run {
    // Numeric office type code expected by the API
    val typeDTO = when (type) {
        EntityOfficeType.Word -> 0
        EntityOfficeType.PowerPoint -> 1
        EntityOfficeType.Excel -> 2
    }
    apiService.createOfficeFile(RemoteCreateOfficeRequestDTO(parentID = parentId, name = name, officeType = typeDTO, isLocal = isPrivate))
}
