/*
 * Hands a downloaded file's URI string to the view model's open-file channel.
 */
package com.elrovel.features.files.view

import com.elrovel.common.domain.file.entity.FilePath

public suspend fun FilesViewModel.openDownloadedFile(path: FilePath) {
    openFileChannel.send(path.uriString)
}
