package share.dto.serializers

import com.elrovel.features.share.data.remote.dto.RemoteShareItemDTO
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The DTO is the raw data structure that comes from the network.
 * It is the data that was received from the remote API.
 */
@Serializable
data class RemoteShareContentsDTO(
    val totalRowCount: Int,
    val shares: List<RemoteShareItemDTO>,
) {
    // Used by the serializer: throws MissingFieldException unless both fields were decoded
    @OptIn(InternalSerializationApi::class)
    constructor(seen: Int, totalRowCount: Int, shares: List<RemoteShareItemDTO>?) : this(
        totalRowCount,
        shares.also {
            // 3 is the mask of both element bits. For example, seen = 1 (only totalRowCount read)
            // fails because shares is missing. When both bits are set, shares was decoded by a
            // non-nullable serializer, so the !! below holds.
            if (3 != (seen and 3)) {
                throwMissingFieldException(seen, 3, serializer().descriptor)
            }
        }!!,
    )

    /**
     * Indices match the element indices. Index 0 is null because Int needs no custom serializer.
     */
    companion object {
        val childSerializers = arrayOf(
            null,
            ListSerializer(RemoteShareItemDTO.serializer())
        )
    }
}
