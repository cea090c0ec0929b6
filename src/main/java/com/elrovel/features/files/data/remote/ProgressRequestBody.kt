package com.elrovel.features.files.data.remote

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * Wraps a request body and reports (bytes written since the last report, total length) to listener
 * while OkHttp writes it; the listeners add up these deltas.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val listener: (Long, Long) -> Any?,
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = object : ForwardingSink(sink as Sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                listener(byteCount, total)
            }
        }.buffer()
        body.writeTo(counting)
        counting.flush()
    }
}
