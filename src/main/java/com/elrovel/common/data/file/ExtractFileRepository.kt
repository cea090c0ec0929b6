package com.elrovel.common.data.file

import android.net.Uri
import com.elrovel.common.domain.file.IExtractFileInteractor
import com.elrovel.common.domain.file.entity.FilePath
import failure.ExtractFailureReason
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger3 as Logger
import org.threeten.bp.Instant

class ExtractFileRepository {
    data class FileMetaInfo(
        val name: String?,
        val mimeType: String?,
        val size: Long?,
        val addedDate: Instant?,
        val modifiedDate: Instant?,
    )

    /**
     * Emits exactly one Success holding every extracted path, or Failed and stops at the first
     * problem. An empty uri list yields Failed(GENERAL).
     */
    fun extractFilesFromUris(uris: List<String>): Flow<IExtractFileInteractor.ExtractFilesResult> = flow {
        val files = ArrayList<FilePath>()
        val importDirectory = getDirectoryPath("import")
        if (importDirectory != null) {
            for (uriString in uris) {
                val uri = Uri.parse(uriString)
                try {
                    val path = extractFile(uri, importDirectory)
                    Logger.debug("extracted file: $path for uri: $uri")
                    // On a null path the whole import directory is removed, not only the files
                    // copied so far.
                    if (path == null) {
                        deleteDirectory(File(importDirectory))
                        emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
                        return@flow
                    }
                    files.add(path)
                } catch (e: TooLargeFileException) {
                    // Files already extracted for earlier uris are cleaned up before the failure
                    // is reported.
                    cleanUnsuccessfullOperationFiles(files)
                    emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.FILE_TOO_LARGE))
                    return@flow
                } catch (e: SecurityException) {
                    Logger.error("extractFilesFromUris security exception $e")
                    cleanUnsuccessfullOperationFiles(files)
                    emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
                    return@flow
                }
            }
        } else {
            cleanUnsuccessfullOperationFiles(files)
            emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
        }
        /**
         * Reached only when every uri succeeded; no extracted files still counts as a failure.
         */
        if (files.isNotEmpty()) {
            emit(IExtractFileInteractor.ExtractFilesResult.Success(files))
        } else {
            emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
        }
    }
}
