/*
 * Deletes a single file, or walks a path and deletes the files older than a number of hours. Both
 * public entry points run on the IO dispatcher and capture failures with runCatching.
 */
package com.elrovel.common.data.file

import android.content.Context
import com.elrovel.utils.AppCoroutineDispatchers
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.withContext
import logging.Logger3
import org.threeten.bp.Instant
import java.io.File

class RemoveFileRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dispatchers: AppCoroutineDispatchers,
) {

    /**
     * Any exception is captured and discarded. The Boolean from delete is ignored, so the success
     * message is logged whenever delete does not throw.
     */
    suspend fun removeFile(absolutePath: String) {
        withContext(dispatchers.io) {
            runCatching {
                File(absolutePath).delete()
            }.mapCatching {
                Logger3.instance.debug("removeFile $absolutePath success")
            }.mapCatching {
                Logger3.instance.debug("removeFile File(absolutePath).list() ${File(absolutePath).list()}")
            }
        }
    }

    // Removes files older than the given hours, walking into directories
    suspend fun removeFiles(hours: Int, path: String?) {
        val directoryFile = if (!path.isNullOrEmpty()) {
            File(path)
        } else null
        // Age limit in milliseconds: hours = 24 gives 86,400,000, so a file last modified 25 hours
        // ago is removed.
        val maxDeletedFileSm = hours * 3600 * 1000
        if (directoryFile != null && directoryFile.isFile) {
            if (Instant.now().toEpochMilli() - directoryFile.lastModified() > maxDeletedFileSm) {
                removeFile(directoryFile.absolutePath)
            }
        } else if (directoryFile != null && directoryFile.isDirectory) {
            // Only files are deleted; directories, including empty ones, are kept. A null or empty
            // path does nothing.
            val children = directoryFile.listFiles()
            if (children != null && children.isNotEmpty()) {
                for (child in children) {
                    removeFiles(hours, child.absolutePath)
                }
            }
        }
    }

    /**
     * Exceptions from the walk are captured by runCatching and not rethrown to the caller.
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
