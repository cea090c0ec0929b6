package com.elrovel.features.saf

import android.os.ParcelFileDescriptor
import com.elrovel.features.files.domain.entity.EntityFile
import k9.d_2
import kotlinx.coroutines.launch
import resource.Resource
import java.io.File
import java.io.IOException

/**
 * Close listener for a document descriptor. A clean close finishes the open in the background, and
 * a close with an error is logged.
 */
internal class OpenDocumentCloseListener(
    private val provider: ElrovelCloudProvider,
    private val file: File,
    private val fileInfo: EntityFile,
    private val resource: Resource.Success<*>,
    private val documentId: String
) : ParcelFileDescriptor.OnCloseListener {
    override fun onClose(e: IOException?) {
        if (e == null) {
            // The finish work is launched on the provider scope's io dispatcher, so onClose
            // returns without waiting for it.
            provider.scope.launch(provider.dispatchers.io) {
                finishOpenDocument(file, provider, fileInfo, resource, documentId)
            }
        } else {
            val logger = d_2.a
            logger.h("ElrovelCloudProvider")
            logger.b("File was closed with an error: ${file.name} $e file size: ${file.length()}")
            // Other close errors are only logged. Only a detached descriptor gets follow-up
            // handling, and that runs on the main dispatcher.
            if (e is ParcelFileDescriptor.FileDescriptorDetachedException) {
                // The descriptor was detached by the client, so the file is handled separately
                provider.scope.launch(provider.dispatchers.main) {
                    handleDetachedFile(file, provider, fileInfo, resource, documentId)
                }
            }
        }
    }

}
