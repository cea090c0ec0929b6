/*
 * Reads and writes LocalUserInfo for DataStore as protobuf bytes sealed with a Tink AEAD, passing
 * no associated data on either side.
 */
package app.auth.storage

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.elrovel.features.auth.data.local.dto.LocalUserInfo
import com.google.crypto.tink.Aead
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

/**
 * DataStore serializer of the stored user info, encrypted like the auth info (see AuthStoreAdapter).
 */
class UserStoreAdapter(private val aead: Aead) : Serializer<LocalUserInfo> {
    override suspend fun readFrom(input: InputStream): LocalUserInfo {
        try {
            var bytes = input.readBytes()
            // An empty file, such as one before the first write, is parsed as is and yields the
            // default message; decrypting empty input would fail.
            if (bytes.isNotEmpty()) {
                bytes = aead.decrypt(bytes, null)
            }
            return LocalUserInfo.parseFrom(bytes)
        } catch (e: InvalidProtocolBufferException) {
            // Only a protobuf parse failure becomes CorruptionException, the type DataStore treats
            // as corrupt data.
            throw CorruptionException("Cannot read proto.", e)
        }
    }

    override suspend fun writeTo(t: LocalUserInfo, output: OutputStream) {
        // Even an empty message encrypts to non-empty bytes, so a written file never takes the
        // empty branch on read.
        output.write(aead.encrypt(t.toByteArray(), null))
        output.flush()
    }

    /**
     * DataStore uses this when no file exists yet.
     */
    override val defaultValue: LocalUserInfo
        get() = LocalUserInfo.getDefaultInstance()
}
