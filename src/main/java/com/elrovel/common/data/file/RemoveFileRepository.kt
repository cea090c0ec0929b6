package com.elrovel.common.data.file

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger3 as Logger
import org.threeten.bp.Instant

class RemoveFileRepository(private val context: Context) {

    /**
     * Tries a plain file path first and falls back to a content-uri delete. Failures are only
     * logged, never rethrown.
     */
    suspend fun removeFile(path: String) {
        withContext(Dispatchers.IO) {
            var deleted = false
            try {
                try {
                    val file = File(path)
                    deleted = file.delete()
                    // Read after the delete, so a deleted file logs the epoch start, because
                    // lastModified returns 0 for a missing file.
                    Logger.debug("delete file $path:$deleted, last modified time: ${Instant.ofEpochMilli(file.lastModified())}")
                    if (deleted) {
                        val parentFile = file.parentFile
                        // Remove the emptied parent folder, except the app's downloads folder
                        if (parentFile != null && parentFile.exists()
                            && parentFile != context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) {
                            val children = parentFile.list()
                            // A null listing is treated as empty. File.delete still fails on a
                            // directory that has children, so nothing with content is removed.
                            if (children == null || children.isEmpty()) {
                                val parentDeleted = parentFile.delete()
                                Logger.debug("delete parent file ${parentFile.absolutePath}:$parentDeleted")
                            }
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    Logger.error("removeFile $path $e")
                } catch (e: IOException) {
                    Logger.error("removeFile $path $e")
                } catch (e: SecurityException) {
                    Logger.error("removeFile $path $e")
                }
                // Not a plain file path: try it as a content uri
                if (!deleted) {
                    val count = context.contentResolver.delete(Uri.parse(path), null, null)
                    Logger.debug("contentResolver.delete file $path:$count")
                }
            } catch (e: IllegalArgumentException) {
                Logger.error("removeFile $path $e")
            }
        }
    }

    suspend fun removeOldFiles(threshold: Int, directoryPath: String) {
        withContext(Dispatchers.IO) {
            removeFiles(threshold, directoryPath)
        }
    }
}
