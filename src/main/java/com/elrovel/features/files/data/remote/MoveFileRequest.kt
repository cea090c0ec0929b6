/*
 * Moves a file by calling apiService.moveFile with the fileId and a MoveFileRequestDTO. The DTO
 * carries the new name, the target path and only the id of the FileDestination. No dispatcher
 * switch or wrapper is applied here.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.features.files.data.remote.dto.MoveFileRequestDTO
import caltaro.FileDestination

class MoveFileRequest(
    private val source: FilesRemoteSource,
    private val fileId: String,
    private val name: String,
    private val targetPath: String,
    private val destination: FileDestination
) {
    suspend operator fun invoke() = source.apiService.moveFile(
        fileId,
        MoveFileRequestDTO(
            name = name,
            destination = destination.id,
            targetPath = targetPath
        )
    )
}
