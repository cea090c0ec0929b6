/*
 * Copies a local file into a content URI and reports the outcome as a Flow that emits Success or
 * Error. The copy runs on the IO dispatcher each time the flow is collected. The input file is
 * deleted afterwards whether or not the copy worked. An IOException is logged and turned into
 * Error.
 */
package com.elrovel.features.files.data.saveto

import android.content.Context
import android.net.Uri
import com.elrovel.utils.AppCoroutineDispatchers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import logging.Logger3 as Logger
import com.elrovel.features.files.domain.saveto.SaveFileResult as SaveStatus

class FileSaveToRepository(

    private val context: Context,
    private val dispatchers: AppCoroutineDispatchers

) {

    /* ============================================================================================================ */
    /* == Public funs ============================================================================================= */
    /* ============================================================================================================ */

    fun saveFileTo(inputPath: String?, outputUri: String): Flow<SaveStatus> = flow {
        val tempFile = File(inputPath)
        // Only IOException is caught here, and FileNotFoundException is one of them. Any other
        // exception leaves the flow without emitting, but the finally block still runs.
        try {
            // A missing output stream is reported the same way as a finished copy
            context.contentResolver.openOutputStream(Uri.parse(outputUri))?.use { output ->

                FileInputStream(tempFile).use { input ->

                    val buffer = ByteArray(1024 * 128)
                    var readSize = 0

                    // The buffer holds 131072 bytes, and read returns -1 at end of stream, which
                    // ends the loop. For example, a 300000-byte file is written as 131072, 131072
                    // and 37856 bytes.
                    do {
                        readSize = input.read(buffer)
                        if (readSize > 0)
                            output.write(buffer, 0, readSize)
                    }
                    while (readSize > 0)

                    // The data is flushed while the stream is still open, before use closes it.
                    output.flush()

                }
            }

            emit(SaveStatus.Success)
        } catch (exception: IOException) {
            Logger.tag(TAG)
            // The logged message is the prefix followed by the exception's toString.
            Logger.log(EXCEPTION_MESSAGE_PREFIX + exception)
            emit(SaveStatus.Error)
        } finally {
            // The delete also runs after a failed or skipped copy. So collecting the same flow a
            // second time finds no input, and the FileNotFoundException is reported as Error.
            tempFile.delete()
        }
    }.flowOn(dispatchers.io)

    /* ============================================================================================================ */
    /* == Companion =============================================================================================== */
    /* ============================================================================================================ */

    companion object {

        private const val TAG = "FileSaveToRepository"
        private const val EXCEPTION_MESSAGE_PREFIX = "saveFileTo exception "

    }
}
