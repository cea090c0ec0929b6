/*
 * Logs the close of a descriptor served for reading a file. When it closed without error, it
 * launches provider.readFileClosed with that file on the provider's scope and io dispatcher. A
 * close with an error is only logged at info level, and readFileClosed is not called.
 */
package com.elrovel.features.saf

import android.os.ParcelFileDescriptor
import timber.log.Timber
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

internal class ReadDocumentCloseListener(
    private val file: File,
    private val provider: ElrovelCloudProvider
) : ParcelFileDescriptor.OnCloseListener {
    override fun onClose(e: IOException?) {
        if (e == null) {
            val logger = Timber
            logger.tag("ElrovelCloudProvider")
            logger.i("read file ${file.name}  and size: ${file.length()} is closed")
            provider.scope.launch(provider.dispatchers.io) {
                provider.readFileClosed(file)
            }
        } else {
            val logger = Timber
            logger.tag("ElrovelCloudProvider")
            logger.i("File was closed with an error: ${file.name} size:${file.length()} $e")
        }
    }
}
