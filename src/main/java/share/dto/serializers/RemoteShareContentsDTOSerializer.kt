/*
 * Converts RemoteShareContentsDTO, which holds a total row count and a list of share items, to and
 * from a two-element kotlinx.serialization structure. Decoding records which elements appeared in
 * a two-bit mask and passes it to the class's secondary constructor. That constructor throws
 * MissingFieldException unless both bits are set. Encoding writes the two elements directly.
 */
package share.dto.serializers

import com.elrovel.features.share.data.remote.dto.RemoteShareItemDTO
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RemoteShareContentsDTOSerializer : GeneratedSerializer<RemoteShareContentsDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.share.data.remote.dto.RemoteShareContentsDTO", this, 2).apply {
            addElement("totalRowCount", isOptional = false)
            addElement("shares", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = RemoteShareContentsDTO.childSerializers
        // Index 0 of the companion array is null because the count uses the built-in Int
        // serializer. Only index 1, the list serializer, comes from the companion, and it is
        // asserted non-null.
        return arrayOf(Int.serializer(), childSerializers[1]!!)
    }

    override fun deserialize(decoder: Decoder): RemoteShareContentsDTO {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = RemoteShareContentsDTO.childSerializers
        var totalRowCount = 0
        var shares: Any? = null
        // Bit n is set once element n has been decoded
        var seen = 0

        var shouldContinue = true
        return if (composite.decodeSequentially()) {
            totalRowCount = composite.decodeIntElement(descriptor, 0)
            shares = composite.decodeSerializableElement(descriptor, 1, childSerializers[1]!!, null)
            // 3 is binary 11, with bits 0 and 1 set, marking both elements as read.
            seen = 3
            composite.endStructure(descriptor)
            RemoteShareContentsDTO(seen, totalRowCount, shares as List<RemoteShareItemDTO>?)
        } else {
            // If the input holds only totalRowCount, seen ends as 1, and 1 and 3 is 1, not 3. The
            // constructor then throws MissingFieldException rather than building an object with
            // shares missing. An index other than 0 or 1 throws UnknownFieldException.
            while (shouldContinue) {
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> shouldContinue = false
                    0 -> {
                        totalRowCount = composite.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        shares = composite.decodeSerializableElement(descriptor, 1, childSerializers[1]!!, shares)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            composite.endStructure(descriptor)
            RemoteShareContentsDTO(seen, totalRowCount, shares as List<RemoteShareItemDTO>?)
        }
    }

    /**
     * Both elements are written every time, in descriptor order, with the same list serializer
     * that deserialize reads with.
     */
    override fun serialize(encoder: Encoder, value: RemoteShareContentsDTO) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.totalRowCount)
        composite.encodeSerializableElement(descriptor, 1, RemoteShareContentsDTO.childSerializers[1]!!, value.shares)
        composite.endStructure(descriptor)
    }
}
