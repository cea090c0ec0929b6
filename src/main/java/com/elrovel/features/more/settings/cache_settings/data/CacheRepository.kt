/*
 * Measures and empties the app's internal and external cache directories on the IO dispatcher.
 * Clearing deletes each tree. Sizing walks each tree and adds up file lengths, so a size read
 * after clearCache counts only what remains.
 */
package com.elrovel.features.more.settings.cache_settings.data

import android.content.Context
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.io.File

class CacheRepository(
    private val context: Context,
    private val dispatchers: AppCoroutineDispatchers
) {

    suspend fun clearCache() {
        withContext(dispatchers.io) {
            context.cacheDir.deleteRecursively()
            // externalCacheDir can be null, and then only the internal cache is deleted.
            context.externalCacheDir?.deleteRecursively()
        }
    }

    /**
     * The total is computed again on each collection and emitted once; a null external directory
     * adds 0.
     */
    fun getCacheSize(): Flow<Long> = flow {
        emit(
            directorySize(context.cacheDir) +
                    directorySize(context.externalCacheDir)
        )
    }.flowOn(dispatchers.io)

    private fun directorySize(file: File?): Long {
        return when {
            // A missing directory counts as 0, and so does a null listFiles result, which is what
            // a plain file or a failed read gives.
            file == null || !file.exists() -> 0L
            else -> file.listFiles()?.fold(0L) { acc, item ->
                when {
                    item.isDirectory -> acc + directorySize(item)
                    item.isFile -> acc + item.length()
                    else -> acc
                }
            } ?: 0L
        }
    }
}
