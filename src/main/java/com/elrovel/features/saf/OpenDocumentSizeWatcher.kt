/*
 * Waits for a file that is still being written to stop growing, then uploads it. The size is
 * polled every two seconds, and the loop ends at the first poll whose length matches the previous
 * reading, so at least one wait always happens. The upload runs on the provider's IO dispatcher,
 * and this function suspends until it finishes.
 */
package com.elrovel.features.saf

import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityFile
import timber.log.Timber
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import results.ResultSuccess

internal suspend fun waitSizeAndUpload(
    resultSuccess: ResultSuccess<FilePath>,
    file: java.io.File,
    provider: ElrovelCloudProvider,
    entityFile: EntityFile,
    documentId: String
) {
    // A Timber tag applies only to the next log call, so the tag is set again before each log.
    Timber.tag("ElrovelCloudProvider")
    Timber.i("before delay about opening file ${file.length()}")
    var prevFileSize: Long = file.length()
    var copyingIsContinue: Boolean
    // Wait until the file size stops changing before uploading it
    do {
        delay(2000L)
        val newSize = file.length()
        // Example: the start size is 100 and the polls read 250 and then 250. This gives true and
        // then false, so the loop ends after two waits.
        copyingIsContinue = newSize != prevFileSize
        Timber.tag("ElrovelCloudProvider")
        Timber.i("copyingIsContinue:$copyingIsContinue newSize: $newSize prevSize: $prevFileSize")
        prevFileSize = newSize
    } while (copyingIsContinue)
    Timber.tag("ElrovelCloudProvider")
    Timber.i("after delay about opening file ${file.length()}")
    Timber.tag("ElrovelCloudProvider")
    val msg = "downloadFile start upload file with size: ${file.length()}"
    Timber.i(msg)
    withContext(provider.dispatchers.io) {
        uploadFileToDrive(provider, resultSuccess, documentId, entityFile)
    }
    Timber.tag("ElrovelCloudProvider")
    Timber.i("after openDocument in case of error")
}
