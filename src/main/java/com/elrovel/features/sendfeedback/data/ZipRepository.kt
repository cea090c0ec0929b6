/*
 * Packs a list of files into an archive in two passes. Each file is first streamed into a plain
 * temporary zip beside the target. That temporary zip is then passed with AES parameters to
 * repackEncrypted and deleted. The outcome is reported as one Boolean on the IO dispatcher, and
 * files that can't be read are logged and left out rather than failing the whole run.
 */
package com.elrovel.features.sendfeedback.data

import net.lingala.zip4j.model.enums.EncryptionMethod

import net.lingala.zip4j.model.ZipParameters

import com.elrovel.utils.AppCoroutineDispatchers

import timber.log.Timber

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipRepository(
        private val dispatchers: AppCoroutineDispatchers
) {

    fun makeZipRepository(zipFile: String, _files: List<String>): Flow<Boolean> = flow {
        try {
            val password = "ZIP_PASSWORD"
            val tempFile = "$zipFile.temp"
            var origin: BufferedInputStream?
            ZipOutputStream(BufferedOutputStream(
                    FileOutputStream(tempFile))).use { out ->
                val buffer = 1024 * 128
                // One 128 KiB buffer (131072 bytes) is reused for every input file.
                val data = ByteArray(buffer)

                for (i in _files) {
                    try {
                        origin = BufferedInputStream(FileInputStream(i), buffer)
                        origin.use {
                            // Only the part after the last slash is kept, so /a/logs/x.txt becomes
                            // x.txt. A second input with the same name makes putNextEntry throw a
                            // ZipException, which is an IOException, so that file is skipped.
                            val entry = ZipEntry(i.substring(i.lastIndexOf("/") + 1))
                            out.putNextEntry(entry)

                            var count: Int
                            // read returns the count actually filled, which can be below the
                            // buffer size, so only those bytes are written; -1 ends the file.
                            while (origin!!.read(data, 0, buffer).also { count = it } != -1) {
                                out.write(data, 0, count)
                            }
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        Timber.e("file not found exception in during of zipping $e")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Timber.e("io exception in during of zipping $e")
                    }

                }
            }
            // Repack the plain temporary archive into the password-protected target file
            val zipParameters = ZipParameters()
            zipParameters.isEncryptFiles = true
            zipParameters.encryptionMethod = EncryptionMethod.AES
            repackEncrypted(File(tempFile), File(zipFile), password, zipParameters)
            val deletedFile = File(tempFile)
            deletedFile.delete()
            // true means the archive steps finished, even if some inputs were skipped along the
            // way.
            emit(true)
        } catch (exception: IOException) {
            // An IOException outside the per-file loop, such as failing to create the temporary
            // file, ends the flow with false.
            emit(false)
        }
    }.flowOn(dispatchers.io)
}
