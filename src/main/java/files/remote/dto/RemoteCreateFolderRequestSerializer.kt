// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package files.remote.dto

import com.elrovel.features.files.data.remote.dto.RemoteCreateFolderRequestDTO
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes RemoteCreateFolderRequestDTO as two required string elements: parentID at index
 * 0 and name at index 1. The seen bitmask from deserialize is passed to the DTO constructor.
 */
public object RemoteCreateFolderRequestSerializer : GeneratedSerializer<RemoteCreateFolderRequestDTO> {
    /**
     * The descriptor uses this to fetch element descriptors from childSerializers. The size 2 must
     * match the two addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteCreateFolderRequestDTO", this, 2).apply {
        addElement(name = "parentID", isOptional = false)
        addElement(name = "name", isOptional = false)
    }

    /**
     * There is one String serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): RemoteCreateFolderRequestDTO {
        val input = decoder.beginStructure(descriptor)
        // Both strings start as null and stay null if their key never appears. The mask tells the
        // constructor which ones arrived.
        var parentID: String? = null
        var name: String? = null
        var seen = 0
        // Ordered decoding reads both elements directly by index and marks both as present: 1 or 2
        // = 3.
        if (input.decodeSequentially()) {
            parentID = input.decodeStringElement(descriptor, 0)
            name = input.decodeStringElement(descriptor, 1)
            seen = 3
        } else {
            // Keyed decoding: input with only name yields seen = 2 and parentID = null. Any index
            // other than 0, 1 or DECODE_DONE, such as an unmatched name, throws
            // UnknownFieldException.
            loop@ while (true) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        parentID = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                        continue@loop
                    }
                    1 -> {
                        name = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                        continue@loop
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure has to follow the last read, as beginStructure requires. The mask reaches
        // the constructor under the name seen0.
        input.endStructure(descriptor)
        return RemoteCreateFolderRequestDTO(
            parentID = parentID,
            seen0 = seen,
            name = name,
        )
    }

    /**
     * Element output is left to writeSelf with this descriptor. This method only brackets it with
     * beginStructure and endStructure.
     */
    override fun serialize(encoder: Encoder, `value`: RemoteCreateFolderRequestDTO) {
        val output = encoder.beginStructure(descriptor)
        RemoteCreateFolderRequestDTO.writeSelf(
            self = `value`,
            output = output,
            serialDesc = descriptor
        )
        output.endStructure(descriptor)
    }
}
