/*
 * Builds the create-folder DTO, passing parentId as parentID, and sends it through apiService with
 * no dispatcher switch.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.features.files.data.remote.dto.RemoteCreateFolderRequestDTO

internal suspend fun FilesRemoteSource.createFolderRequest(name: String, parentId: String) =
    apiService.createFolder(RemoteCreateFolderRequestDTO(parentID = parentId, name = name))
