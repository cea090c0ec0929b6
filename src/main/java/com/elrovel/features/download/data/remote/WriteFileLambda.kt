/*
 * Writes an HTTP response body to filePath and reports percent-complete progress;
 * DownloadRemoteSource applies it as the mapping function for the download result. Before Android
 * Q it copies in a manual loop that polls the CancellationSignal, and from Q on it delegates to
 * FileUtils.copy with the signal and a progress callback. Progress values are emitted from
 * coroutines launched in the source's scope on its computation dispatcher, so writing does not
 * wait on collectors.
 */
package com.elrovel.features.download.data.remote

import android.os.CancellationSignal
import android.os.FileUtils
import com.elrovel.common.domain.file.entity.FilePath
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import app.storage.IntValue
import java.io.FileOutputStream
import java.util.concurrent.Executors

class WriteFileLambda(
    private val filePath: FilePath,
    private val signal: CancellationSignal?,
    private val remoteSource: DownloadRemoteSource,
    private val progressListener: MutableSharedFlow<IntValue>?,
) : Function1<ResponseBody, Unit> {

    override fun invoke(response: ResponseBody) {
        // Progress is the copied byte count over this length times 100; e.g. 524288 of 2097152
        // bytes gives 25.
        val contentLength = response.contentLength().toFloat()
        val outputStream = FileOutputStream(filePath.absolutePath)

        outputStream.use { fileOutputStream ->
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                val inputStream = response.source().inputStream()

                val buffer = ByteArray(256 * 1024)
                var bytesCopied = 0L

                while (true) {
                    val bytesRead = inputStream.read(buffer)
                    // read returns -1 at end of stream, and that value is kept out of the count.
                    if (bytesRead >= 0) {
                        bytesCopied += bytesRead
                    }

                    remoteSource.scope.launch(remoteSource.dispatchers.computation) {
                        progressListener?.emit(IntValue((100.0f * bytesCopied / contentLength).toInt()))
                    }

                    // Progress is emitted before this check, so the end-of-stream pass reports the
                    // final total; on cancellation the loop stops without writing the buffer just
                    // read.
                    if (bytesRead == -1 || signal?.isCanceled == true) {
                        break
                    }
                    fileOutputStream.write(buffer, 0, bytesRead)
                }

                // A cancelled copy skips the flush; use still closes the stream.
                if (signal?.isCanceled != true) {
                    fileOutputStream.flush()
                }
            } else {
                // copy with progress reporting is available from Android Q
                FileUtils.copy(
                    response.source().inputStream(),
                    fileOutputStream,
                    signal,
                    Executors.newSingleThreadExecutor()
                ) { progress ->
                    remoteSource.scope.launch(remoteSource.dispatchers.computation) {
                        progressListener?.emit(IntValue((100.0f * progress / contentLength).toInt()))
                    }
                }
            }
        }
    }
}
