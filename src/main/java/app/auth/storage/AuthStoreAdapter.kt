/*
 * Serializes LocalAuthInfo protobufs for DataStore, encrypting every write with the supplied Aead
 * and decrypting non-empty reads, both without associated data.
 */
package app.auth.storage

import com.google.protobuf.InvalidProtocolBufferException
import com.elrovel.features.auth.data.local.dto.LocalAuthInfo
import androidx.datastore.core.CorruptionException
import com.google.crypto.tink.Aead
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream

class AuthStoreAdapter(private val aead: Aead) : Serializer<LocalAuthInfo> {
    // Stored bytes are AEAD-encrypted; an empty file is parsed without decrypting.
    override suspend fun readFrom(stream: InputStream): LocalAuthInfo {
        try {
            var bytes = stream.readBytes()
            if (bytes.isNotEmpty()) {
                bytes = aead.decrypt(bytes, null)
            }
            // Parsing zero bytes yields an empty message, the same as defaultValue.
            return LocalAuthInfo.parseFrom(bytes)
        } catch (e: InvalidProtocolBufferException) {
            // Only protobuf parse errors are wrapped as CorruptionException here.
            throw CorruptionException("Cannot read proto.", e)
        }
    }

    override suspend fun writeTo(t: LocalAuthInfo, stream: OutputStream) {
        // The null associated data must match the null passed to decrypt, or reading fails.
        val encrypted = aead.encrypt(t.toByteArray(), null)
        stream.write(encrypted)
        stream.flush()
    }

    override val defaultValue: LocalAuthInfo
        get() = LocalAuthInfo.getDefaultInstance()
}
