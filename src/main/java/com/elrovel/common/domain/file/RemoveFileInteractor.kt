/*
 * Removes paths one at a time, in list order, through the repository; an exception stops the
 * remaining removals.
 */
package com.elrovel.common.domain.file

import com.elrovel.common.data.file.RemoveFileRepository

class RemoveFileInteractor(private val fileDataSource: RemoveFileRepository) {
    suspend fun removeFiles(files:List<String>) {
        files.forEach {
            fileDataSource.removeFile(it)
        }
    }
}
