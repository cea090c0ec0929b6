/*
 * Downloads a file by id to a local path as a Flow that emits one result. The FilesApi call goes
 * through safeApiCall, and its result is mapped with WriteFileLambda, which writes the body to
 * disk and reports progress using this class's scope and dispatchers. Any exception thrown
 * upstream is caught: the partial file is deleted and a ResultFailure chosen by exception type is
 * emitted instead. Everything upstream of flowOn, including the catch block, runs on the IO
 * dispatcher.
 */
package com.elrovel.features.download.data.remote

import android.content.Context
import android.os.CancellationSignal
import filesapi.FilesApi
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.utils.AppCoroutineDispatchers
import app.extensions.mapResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import localization.StringLocalizator
import logging.Logger3
import app.storage.IntValue
import java.io.File
import java.io.IOException
import com.elrovel.common.domain.entity.FileDoesNotAccessibleError
import com.elrovel.common.domain.entity.FileDoesNotExistError
import com.elrovel.common.domain.entity.GenericError
import results.EmptyFileSelection
import results.FavoritesResult
import results.ResultFailure

/**
 * scope and dispatchers are public because WriteFileLambda launches its progress emissions in
 * them.
 */
class DownloadRemoteSource(
    context: Context,
    authRepository: AuthRepository,
    stringLocalizator: StringLocalizator,
    private val filesApiService: FilesApi,
    val scope: CoroutineScope,
    val dispatchers: AppCoroutineDispatchers,
) {

    /**
     * signal and progressListener are handed to WriteFileLambda; with a null signal the write
     * cannot be cancelled, and with a null listener no progress is emitted.
     */
    fun downloadFile(
        fileId: String,
        filePath: FilePath,
        signal: CancellationSignal?,
        progressListener: MutableSharedFlow<IntValue>?
    ): Flow<FavoritesResult<*>> {
        return flow<FavoritesResult<*>> {
            emit(
                safeApiCall { filesApiService.download(fileId, 0, false) }
                    .mapResult(
                        WriteFileLambda(
                            filePath,
                            signal,
                            this@DownloadRemoteSource,
                            progressListener
                        )
                    )
            )
        }.catch { throwable ->
            // remove the partially written file
            Logger3.instance.e("downloadFile throwable: $throwable")
            // Deletion comes before the failure is chosen so that a half-written file is not left
            // behind; a failed delete is only logged.
            File(filePath.absolutePath).let {
                Logger3.instance.info("remove file: $filePath")
                try {
                    if (it.exists())
                        it.delete()
                } catch (throwable: Throwable) {
                    Logger3.instance.warn("delete file in downloadFile ${throwable}")
                }
            }
            val localFile = File(filePath.absolutePath)
            when {
                // IOException is tested before SecurityException and file existence, so a broken
                // stream maps to EmptyFileSelection.
                throwable is IOException -> emit(ResultFailure(EmptyFileSelection))
                throwable is SecurityException -> emit(
                    ResultFailure(
                        FileDoesNotAccessibleError(
                            path = filePath.absolutePath
                        )
                    )
                )
                // Evaluated after the delete above, so for other exception types the outcome
                // depends on whether that delete succeeded.
                !(localFile.exists()) -> emit(
                    ResultFailure(
                        FileDoesNotExistError(
                            path = filePath.absolutePath
                        )
                    )
                )
                else -> emit(ResultFailure(GenericError(null, null)))
            }
        }.flowOn(dispatchers.io)
    }
}
