/*
 * Sends a downloaded file's full name to the save-file channel, which requires a non-null
 * fullName.
 */
package com.elrovel.features.files.view

import com.elrovel.common.domain.file.entity.FilePath

public suspend fun FilesViewModel.saveDownloadedFile(path: FilePath) {
    saveFileChannel.send(path.fullName!!)
}
