/*
 * Serves one HTTP request per open call: open sends it, read pulls the body, close tears it down.
 * The three share the stored response, the body stream and bytesRemaining, which open sets and
 * read counts down. The opened flag lets close report the transfer end only after an open that
 * succeeded. The player calls open, then any number of reads, then close.
 */
package player

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * ExoPlayer data source that streams through the app's OkHttpClient, so the player's requests
 * carry the same interceptors (authorization, base URL) as the API calls. Seeks are sent as HTTP
 * Range requests.
 */
class OkHttpDataSource(private val client: OkHttpClient) : BaseDataSource(true) {

    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null
    /**
     * Bytes still to hand out, or C.LENGTH_UNSET when the length is unknown; in that case read
     * stops only when the stream ends.
     */
    private var bytesRemaining: Long = C.LENGTH_UNSET.toLong()
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        val request = Request.Builder().url(dataSpec.uri.toString())
        // Range is sent only for a slice. Position 100 with length 50 gives bytes=100-149;
        // position 100 with unset length gives the open-ended bytes=100-.
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else (dataSpec.position + dataSpec.length - 1).toString()
            request.header("Range", "bytes=${dataSpec.position}-$end")
        }
        val response = try {
            client.newCall(request.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException(e, dataSpec, 2001, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        this.response = response
        if (!response.isSuccessful) {
            val code = response.code
            // The failed response is closed before throwing, since no stream will be read from it.
            response.close()
            throw HttpDataSource.InvalidResponseCodeException(code, response.message, null, response.headers.toMultimap(), dataSpec, ByteArray(0))
        }
        val body = response.body!!
        stream = body.byteStream()
        // A server that ignores Range answers 200 with the whole file: skip to the asked position.
        if (response.code == 200 && dataSpec.position > 0) {
            stream!!.skip(dataSpec.position)
        }
        val contentLength = body.contentLength()
        // An asked length is reported as is, and an unknown body length stays unset. A 200 reply
        // to a ranged request carries the whole file, so the skipped prefix is subtracted: 1000
        // bytes from position 300 leaves 700. A 206 body already starts at the position.
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            contentLength < 0 -> C.LENGTH_UNSET.toLong()
            response.code == 200 -> contentLength - dataSpec.position
            else -> contentLength
        }
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // A zero-length request returns 0 before the end-of-input check.
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        // Never asks the stream for more than remains: with 10 bytes left and a 4096-byte buffer,
        // at most 10 are read.
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
        val read = stream!!.read(buffer, offset, toRead)
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let { Uri.parse(it) } ?: dataSpec?.uri

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers?.toMultimap() ?: emptyMap()

    override fun close() {
        stream = null
        response?.close()
        response = null
        // transferEnded pairs with the transferStarted call in open, so it fires only for an open
        // that succeeded.
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    class Factory(private val client: OkHttpClient) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpDataSource(client)
    }
}
