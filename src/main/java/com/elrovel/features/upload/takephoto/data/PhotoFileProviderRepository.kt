/*
 * Builds a fresh photo destination for the camera. On the IO dispatcher, the flow picks a
 * timestamped .jpg path in the app's external Pictures directory. It emits that path once as a
 * FilePath carrying a FileProvider content URI and the MIME type from AppServices. Only the path
 * and URI are made; the image file itself is not created here. When the external directory cannot
 * be had, the flow emits null instead.
 */
package com.elrovel.features.upload.takephoto.data

import android.content.Context
import android.os.Environment
import androidx.core.content.FileProvider
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.utils.AppCoroutineDispatchers
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import app.net.AppServices

class PhotoFileProviderRepository(
    private val context: Context,
    private val dispatchers: AppCoroutineDispatchers,
    private val fileStorage: AppServices
) {
    /**
     * The pattern gives local time to the millisecond, and the file name is that text plus ".jpg",
     * so two calls within the same millisecond get the same name.
     */
    private val formatter: DateTimeFormatter =
        DateTimeFormatterBuilder().appendPattern("yyyy.MM.dd HH_mm_ss.SSS").toFormatter()

    fun provideNewUriPathForTakePhoto(): Flow<FilePath?> = flow {
        val dir =
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // getExternalFilesDir returns null when shared storage is unavailable, and mkdirs
            // covers a directory that does not exist yet.
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                val newFilePath = dir.path + File.separator + formatter.format(Instant.now().atZone(ZoneId.systemDefault())) + ".jpg"
                val newFile = File(newFilePath)
                // getUriForFile throws IllegalArgumentException unless this directory is covered
                // by the paths configured for the provider with this authority.
                val uri = FileProvider.getUriForFile(context, "com.elrovel.elrovel.fileProvider", newFile)
                // The created, modified and accessed times each call Instant.now() separately, so
                // they can differ slightly from each other and from the timestamp in the name.
                emit(
                    FilePath(
                        absolutePath = newFile.absolutePath,
                        uriString = uri.toString(),
                        fullName = newFile.name,
                        nameWithoutExtension = newFile.nameWithoutExtension,
                        mimeType = fileStorage.getMimeType(newFile.absolutePath),
                        createdDate = Instant.now(),
                        modifiedDate = Instant.now(),
                        accessDated = Instant.now(),
                        null
                    )
                )
            } else {
                // In this fallback, null is emitted; the internal Pictures directory is only created.
                context.filesDir.let {
                    val pictureDirectory = File(it, Environment.DIRECTORY_PICTURES)
                    if (!pictureDirectory.exists()) pictureDirectory.mkdirs()
                    emit(null)
                }
            }
        }.flowOn(dispatchers.io)
}
