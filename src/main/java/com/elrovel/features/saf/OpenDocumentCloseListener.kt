/*
 * Reacts to the close of a descriptor served for an opened document. A clean close launches
 * finishOpenDocument on the provider's scope with its io dispatcher, passing the captured file,
 * entity, result and document id. A failed close is logged. Only a detached descriptor then
 * launches handleDetachedFile on the main dispatcher, and any other error ends at the log.
 */
package com.elrovel.features.saf

import android.os.ParcelFileDescriptor
import com.elrovel.features.files.domain.entity.EntityFile
import timber.log.Timber
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import results.FavoritesResult
import results.ResultSuccess

internal class OpenDocumentCloseListener(
    private val provider: ElrovelCloudProvider,
    private val file: File,
    private val fileInfo: EntityFile,
    private val resource: ResultSuccess<*>,
    private val documentId: String
) : ParcelFileDescriptor.OnCloseListener {
    override fun onClose(e: IOException?) {
        if (e == null) {
            provider.scope.launch(provider.dispatchers.io) {
                finishOpenDocument(file, provider, fileInfo, resource, documentId)
            }
        } else {
            val logger = Timber
            logger.tag("ElrovelCloudProvider")
            // The size is read when logging, so it shows what is on disk after the failed close.
            logger.e("File was closed with an error: ${file.name} $e file size: ${file.length()}")
            if (e is ParcelFileDescriptor.FileDescriptorDetachedException) {
                // The descriptor was detached by the client, so the file is handled separately
                provider.scope.launch(provider.dispatchers.main) {
                    handleDetachedFile(file, provider, fileInfo, resource, documentId)
                }
            }
        }
    }

}
