/*
 * Resolves a file id to a local file path, emitted as a success result, or emits a failure. The
 * file's metadata comes either from the supplied entity or from the files repository. The code
 * then either reuses an existing local copy or asks for a new path and streams the remote download
 * into it. A failed download deletes its target file. Everything upstream of the final catch runs
 * on the computation dispatcher, and any exception reaching that catch is logged and ends the flow
 * with no emission.
 */
package com.elrovel.features.download.domain

import android.os.CancellationSignal
import com.elrovel.common.data.file.RemoveFileRepository
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.download.data.DownloadFileRepository
import com.elrovel.features.files.data.FilesRepository
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage.IntValue
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Logger3 as Logger
import com.elrovel.features.download.data.remote.DownloadRemoteSource
import com.elrovel.common.domain.entity.GenericError
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

@OptIn(ExperimentalCoroutinesApi::class)
class DownloadInteractor(
	private val remoteService: DownloadRemoteSource,
	private val downloadRepository: DownloadFileRepository,
	private val filesRepository: FilesRepository,
	private val fileStorage: RemoveFileRepository,
	private val dispatchers: AppCoroutineDispatchers,
	scope: CoroutineScope
) {

	/**
	 * Cleanup of old files in the download root is launched on the injected scope and is not
	 * awaited, so it can overlap the first downloads.
	 */
	init {
		scope.launch {
			downloadRepository.getDownloadRootDirectoryPath().let {
				fileStorage.removeOldFiles(24, it)
			}
		}
	}

	/**
	 * A non-null entityFile skips the repository lookup. Because flatMapLatest is used, a new
	 * upstream emission cancels any inner download still in progress.
	 */
	fun downloadFile(
		downloadableFileId: String,
		entityFile: EntityFile?,
		cancellationSignal: CancellationSignal,
		isDownloadForProcess: Boolean = false,
		downloadListener: MutableSharedFlow<IntValue>?
	): Flow<FavoritesResult<*>> =
		(entityFile?.let {
			flowOf<FavoritesResult<EntityFile>>(
				ResultSuccess(
					it,
					false
				)
			)
		} ?: filesRepository.getFile(downloadableFileId))
			.flatMapLatest<FavoritesResult<EntityFile>, FavoritesResult<*>> { result ->
				when (result) {
					is ResultSuccess -> {
						// A success carrying null data throws here, which the outer catch logs and
						// swallows.
						val fileName = result.data!!.name

						downloadRepository.getExistUriPathForFile(
							downloadableFileId,
							fileName
						)
							.flatMapLatest<FilePath?, FavoritesResult<*>> { filePathInfo ->
								Logger.instance.tag("download")
								Logger.instance.log("it:${filePathInfo} res:${result.data}")

								// An already downloaded copy is reused when it is not older than the remote file and has the same size
								if (filePathInfo != null && isDownloadForProcess &&
									(filePathInfo.modifiedDate == null ||
										result.data.modified.toEpochMilli() <= filePathInfo.modifiedDate.toEpochMilli())
								) {
									// The copy is reused only when sizes match exactly: a remote
									// size of 500 with a local size of 500 reuses the copy, while
									// a local size of 480 falls through to a fresh download.
									val fileSize = filePathInfo.fileSize
									if (fileSize != null && fileSize == result.data.size) {
										return@flatMapLatest flowOf(
											ResultSuccess(filePathInfo, false)
										)
									}
								}

								// The fresh download asks for a new path rather than overwriting
								// the existing one.
								downloadRepository.provideNewUriPathForFile(
									downloadableFileId,
									result.data.name
								)
									.flatMapLatest<FilePath?, FavoritesResult<*>> { filePath ->
										if (filePath == null) {
											// Without a target path there is nothing to download
											// into, so a generic failure is returned.
											return@flatMapLatest flowOf(
												ResultFailure(
													GenericError(
														null,
														null
													)
												)
											)
										}

										// The try covers only building the remote flow; exceptions
										// raised later while collecting it go to the outer catch
										// instead.
										try {
											return@flatMapLatest remoteService.downloadFile(
												downloadableFileId,
												filePath,
												cancellationSignal,
												downloadListener
											)
												.map { isSuccess ->
													if (isSuccess is ResultSuccess<*>) {
														// Any remote success is replaced by the target path,
														// so callers receive the same result type as in the
														// reuse branch.
														ResultSuccess(filePath, false)
													} else {
														ResultFailure(
															GenericError(
																null,
																null
															)
														)
													}
												}
												.map { downloadResult ->
													if (downloadResult is ResultFailure) {
														// The partial file is deleted before the failure is
														// passed on downstream.
														removeFileByPath(filePath)
													}
													downloadResult
												}
										} catch (e: Throwable) {
											Logger.instance.warn("exception in downloading file: $e")
											// After cleanup, execution falls through to the
											// generic failure below.
											removeFileByPath(filePath)
										}
										flowOf(
											ResultFailure(
												GenericError(
													null,
													null
												)
											)
										)
									}
							}
					}

					is ResultFailure -> flowOf(
						ResultFailure(
							result.error
						)
					)
				}
			}
			.flowOn(dispatchers.computation).catch { e: Throwable ->
				Logger.instance.error("downloadFile $e")
			}

	/**
	 * Deletion runs on the IO dispatcher whatever dispatcher the caller is on.
	 */
	private suspend fun removeFileByPath(filePath: FilePath) {
		Logger.instance.log("removeFileByPath filePath:$filePath")
		withContext(Dispatchers.IO) {
			Logger.instance.log(
				"start removing file filePath:$filePath"
			)
			fileStorage.removeFile(filePath.absolutePath)
		}
	}

	/**
	 * Lets code holding an instance reach the private removal helper.
	 */
	companion object {
		/** Static form used by app/storage/MultiStepCollector. */
		@JvmStatic
		suspend fun removeFileByPath(filePath: FilePath, interactor: DownloadInteractor) = interactor.removeFileByPath(filePath)
	}
}
