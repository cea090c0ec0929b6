/*
 * Streams each entry from a java.util.zip reader straight into a zip4j writer that encrypts it
 * with the password, so nothing is unpacked to disk along the way.
 */
package com.elrovel.features.sendfeedback.data

import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Copies every entry of the plain archive [source] into [target], encrypted with [password] as
 * [parameters] say.
 */
internal fun repackEncrypted(source: File, target: File, password: String, parameters: ZipParameters) {
    ZipInputStream(FileInputStream(source)).use { input ->
        ZipOutputStream(FileOutputStream(target), password.toCharArray()).use { out ->
            while (true) {
                val entry = input.nextEntry ?: break
                // The caller's parameters object is reused and changed, so after the loop it holds
                // the last entry's name.
                parameters.fileNameInZip = entry.name
                out.putNextEntry(parameters)
                // Reads only up to the end of the current entry.
                input.copyTo(out)
                out.closeEntry()
            }
        }
    }
}
