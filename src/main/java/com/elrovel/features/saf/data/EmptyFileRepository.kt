/*
 * Makes a fresh empty file named fileName under filesDir/empty_files/folderID and emits its
 * FilePath. The first flow creates the folder and emits it, or null if it is still missing.
 * flatMapLatest then replaces any existing file of that name with a newly created one. Both stages
 * run on the io dispatcher.
 */
package com.elrovel.features.saf.data

import android.content.Context
import android.net.Uri
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.utils.AppCoroutineDispatchers
import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.io.IOException

internal class EmptyFileRepository(
    private val context: Context,
    private val dispatchers: AppCoroutineDispatchers
){
    fun provideEmptyFile(fileName: String, folderID: String): Flow<FilePath?> {

        return flow {
            val separator = File.separator
            val folder = File(
                "${context.filesDir.absolutePath}${separator}empty_files${separator}${folderID}$separator"
            )
            // mkdirs returns false when the folder already exists, so the exists check below, not
            // its result, decides success.
            folder.mkdirs()
            if (folder.exists()) {
                emit(folder)
            } else {
                emit(null)
            }
        }
            .flowOn(dispatchers.io)
            .flatMapLatest { folder: File? ->
                flow {
                    if (folder == null) {
                        emit(null)
                    } else {
                        val outputFile = File(folder, fileName)
                        // A leftover file is deleted first, since createNewFile returns false for
                        // a path that exists and that would emit null.
                        if (outputFile.exists()) {
                            outputFile.delete()
                        }
                        try {
                            if (outputFile.createNewFile()) {
                                emit(
                                    FilePath(
                                        outputFile.absolutePath,
                                        Uri.fromFile(outputFile).toString()
                                    )
                                )

                            } else {
                                emit(null)
                            }
                        } catch (e: IOException) {
                            Timber.e("provideEmptyFile createNewFile exception $e")
                        }
                    }
                }
            }
            .flowOn(dispatchers.io)

    }
}
