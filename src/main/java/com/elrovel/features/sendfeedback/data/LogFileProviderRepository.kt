/*
 * Supplies file paths for a feedback report as cold flows. One flow lists every file in the app's
 * logs folder plus the database file. The other builds a timestamped zip path in the external
 * cache after making sure the report folder exists.
 */
package com.elrovel.features.sendfeedback.data

import android.content.Context

import com.elrovel.common.data.database.ElrovelDatabase
import com.elrovel.utils.AppCoroutineDispatchers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatterBuilder

import java.io.File

class LogFileProviderRepository(
        private val context: Context,
        private val dispatchers: AppCoroutineDispatchers,
        private val db: ElrovelDatabase
) {

    /**
     * Yields a name with no colons or spaces, so the timestamp can sit in a file name. Because
     * precision stops at seconds, two calls within one second give the same path.
     */
    private val dateFormatter = DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd_HH-mm-ss")
            .toFormatter()

    fun provideLogs(): Flow<List<String>?> = flow {
            // Log files plus the database file, as absolute paths; null when the log folder can't be listed
            emit(
                    File(context.filesDir, "logs").listFiles()?.let { arrayListOf(*it) }?.apply {
                        add(
                                File(db.openHelper.writableDatabase.path!!)
                        )
                    }?.map {
                        it.absolutePath
                    }
            )
        }

    fun provideNewFilePathForZipLogs(): Flow<String?> = flow {
            val folder = File(context.externalCacheDir, "report")
            // mkdir returns false when the folder already exists, so success is judged by exists()
            // below instead.
            folder.mkdir()
            if (folder.exists()) {
                emit(
                        File(folder, "report_${dateFormatter.format(Instant.now().atZone(ZoneId.systemDefault()))}.zip")
                                .absolutePath
                )
            } else {
                emit(null)
            }
        }.flowOn(dispatchers.io)
}
