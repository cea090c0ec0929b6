/*
 * Deletes files on the IO dispatcher, trying each path first as a file and then as a content uri,
 * and sweeps files older than a given number of hours from a file or directory tree.
 * removeOldFiles wraps the sweep so that its exceptions are swallowed.
 */
package com.elrovel.common.data.file

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.IOException
import kotlinx.coroutines.withContext
import logging.Logger3 as Logger
import logging.Logger3
import org.threeten.bp.Instant
import com.elrovel.utils.AppCoroutineDispatchers
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class RemoveFileRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dispatchers: AppCoroutineDispatchers,
) {

    /**
     * After a successful file delete, the parent folder is removed too if it is now empty, but
     * only one level up and never the app's external downloads folder. If the file delete returned
     * false or threw one of the three caught exceptions, the string is parsed as a uri and passed
     * to the content resolver. An IllegalArgumentException from that call is logged.
     */
    suspend fun removeFile(path: String) {
        withContext(dispatchers.io) {
            var deleted = false
            try {
                try {
                    val file = File(path)
                    deleted = file.delete()
                    Logger.debug("delete file $path:$deleted, last modified time: ${Instant.ofEpochMilli(file.lastModified())}")
                    if (deleted) {
                        val parentFile = file.parentFile
                        // Remove the emptied parent folder, except the app's downloads folder
                        if (parentFile != null && parentFile.exists()
                            && parentFile != context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) {
                            val children = parentFile.list()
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

    // Removes files older than the given hours, walking into directories
    suspend fun removeFiles(hours: Int, path: String?) {
        val directoryFile = if (!path.isNullOrEmpty()) {
            File(path)
        } else null
        // Age limit in milliseconds: 24 hours gives 86,400,000. It is computed in Int, so it stays
        // exact only up to 596 hours.
        val maxDeletedFileSm = hours * 3600 * 1000
        if (directoryFile != null && directoryFile.isFile) {
            // A file is removed only when its age is strictly greater than the limit.
            if (Instant.now().toEpochMilli() - directoryFile.lastModified() > maxDeletedFileSm) {
                removeFile(directoryFile.absolutePath)
            }
        } else if (directoryFile != null && directoryFile.isDirectory) {
            val children = directoryFile.listFiles()
            if (children != null && children.isNotEmpty()) {
                for (child in children) {
                    removeFiles(hours, child.absolutePath)
                }
            }
        }
    }

    /**
     * runCatching absorbs any failure from the sweep. The two logging steps run only after
     * success, and a failure inside them is also caught.
     */
    suspend fun removeOldFiles(hours: Int, path: String? = null) {
        withContext(dispatchers.io) {
            runCatching {
                removeFiles(hours, path)
            }.mapCatching {
                Logger3.instance.debug("removeOldFiles $path success")
            }.mapCatching {
                Logger3.instance.debug("removeOldFiles directoryFile.list() ${File(path).list()}")
            }
        }
    }
}
