package com.elrovel.features.saf

import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityFile
import k9.d_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import result.ResultSuccess

/**
 * Uploads only once the local file has stopped growing.
 */
internal suspend fun waitSizeAndUpload(
    resultSuccess: ResultSuccess<FilePath>,
    file: java.io.File,
    provider: ElrovelCloudProvider,
    entityFile: EntityFile,
    documentId: String
) {
    d_2.a.h("ElrovelCloudProvider")
    d_2.a.e("before delay about opening file ${file.length()}")
    var prevFileSize: Long = file.length()
    var copyingIsContinue: Boolean
    // Wait until the file size stops changing before uploading it
    do {
        // Polls every 2 s and stops when two reads 2 s apart match, e.g. 10 MB then 10 MB. A file
        // that keeps growing keeps this waiting.
        delay(2000L)
        val newSize = file.length()
        copyingIsContinue = newSize != prevFileSize
        d_2.a.h("ElrovelCloudProvider")
        d_2.a.e("copyingIsContinue:$copyingIsContinue newSize: $newSize prevSize: $prevFileSize")
        prevFileSize = newSize
    } while (copyingIsContinue)
    d_2.a.h("ElrovelCloudProvider")
    d_2.a.e("after delay about opening file ${file.length()}")
    d_2.a.h("ElrovelCloudProvider")
    val msg = "downloadFile start upload file with size: ${file.length()}"
    d_2.a.e(msg)
    // Upload runs on the io dispatcher; this returns only after the upload flow completes.
    withContext(provider.dispatchers.io) {
        uploadFileToDrive(provider, resultSuccess, documentId, entityFile)
    }
    d_2.a.h("ElrovelCloudProvider")
    d_2.a.e("after openDocument in case of error")
}
