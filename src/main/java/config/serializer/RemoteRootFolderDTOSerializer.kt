/*
 * Converts RemoteRootFolderDTO to and from a kotlinx.serialization structure of eleven required
 * elements: strings, Ints, a Long and four values handled by the d_2 serializer. Decoding reads
 * each element into a local, tracks the indices it read in a bit mask, and hands the mask and the
 * values to the DTO constructor. Encoding is delegated to RemoteRootFolderDTO.writeSelf, which
 * must write its elements against the same descriptor and indices defined here.
 */
package config.serializer

import com.elrovel.features.configuration.data.remote.dto.RemoteRootFolderDTO
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import app.datetime.units.k_2
import x8.d_2

object RemoteRootFolderDTOSerializer :
    GeneratedSerializer<RemoteRootFolderDTO> {
    /**
     * Eleven elements are added, all with false, so none is marked optional, and indices 0 to 10
     * follow the order of the addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.elrovel.features.configuration.data.remote.dto.RemoteRootFolderDTO",
        this,
        11
    ).apply {
        addElement("path", false)
        addElement("rootFolderType", false)
        addElement("id", false)
        addElement("name", false)
        addElement("size", false)
        addElement("created", false)
        addElement("modified", false)
        addElement("uploaded", false)
        addElement("accessed", false)
        addElement("flags", false)
        addElement("ownerId", false)
    }

    /**
     * Array order must match the descriptor: indices 1 and 9 are Int, 4 is Long, 5 to 8 use d_2
     * and the rest are String.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        val instant = d_2

        return arrayOf(
            string, Int.serializer(), string, string, Long.serializer(), instant, instant, instant, instant, Int.serializer(), string
        )
    }

    override fun deserialize(decoder: Decoder): RemoteRootFolderDTO {
        val input = decoder.beginStructure(descriptor)
        var bitMask = 0

        // For any index the input leaves out, the nullable locals stay null and the primitives
        // stay zero; only the mask tells these apart from real values.
        var path: String? = null
        var rootFolderType = 0
        var id: String? = null
        var name: String? = null
        var size = 0L
        var created: k_2? = null
        var modified: k_2? = null
        var uploaded: k_2? = null
        var accessed: k_2? = null
        var flags = 0
        var ownerId: String? = null

        // This is the fast path for formats that deliver every element in order, so each index is
        // read once and the mask becomes 0b11111111111 = 2047.
        if (input.decodeSequentially()) {

            path = input.decodeStringElement(descriptor, 0)
            rootFolderType = input.decodeIntElement(descriptor, 1)
            id = input.decodeStringElement(descriptor, 2)
            name = input.decodeStringElement(descriptor, 3)
            size = input.decodeLongElement(descriptor, 4)
            // The d_2 elements go through decodeSerializableElement with that serializer instead
            // of a primitive decode call.
            created = input.decodeSerializableElement(descriptor, 5, d_2)
            modified = input.decodeSerializableElement(descriptor, 6, d_2)
            uploaded = input.decodeSerializableElement(descriptor, 7, d_2)
            accessed = input.decodeSerializableElement(descriptor, 8, d_2)
            flags = input.decodeIntElement(descriptor, 9)
            ownerId = input.decodeStringElement(descriptor, 10)
            bitMask = 0b11111111111

        } else while (true) when (val i = input.decodeElementIndex(descriptor)) {
            // Indices come in input order, and an index outside 0 to 10 throws
            // UnknownFieldException. A missing index just leaves its bit clear; for example, input
            // without size gives a mask of 2047 - 16 = 2031.
            CompositeDecoder.DECODE_DONE -> break
            0 -> {
                path = input.decodeStringElement(descriptor, 0)
                bitMask = bitMask or 0b1
            }

            1 -> {
                rootFolderType = input.decodeIntElement(descriptor, 1)
                bitMask = bitMask or 0b10
            }

            2 -> {
                id = input.decodeStringElement(descriptor, 2)
                bitMask = bitMask or 0b100
            }

            3 -> {
                name = input.decodeStringElement(descriptor, 3)
                bitMask = bitMask or 0b1000
            }

            4 -> {
                size = input.decodeLongElement(descriptor, 4)
                bitMask = bitMask or 0b10000
            }

            5 -> {
                // The previous value is passed along, so if the index appears twice the decoder
                // receives the earlier result as the old value; the first time it is null.
                created =
                    input.decodeSerializableElement(descriptor, 5, d_2, created)
                bitMask = bitMask or 0b100000
            }

            6 -> {
                modified =
                    input.decodeSerializableElement(descriptor, 6, d_2, modified)
                bitMask = bitMask or 0b1000000
            }

            7 -> {
                uploaded =
                    input.decodeSerializableElement(descriptor, 7, d_2, uploaded)
                bitMask = bitMask or 0b10000000
            }

            8 -> {
                accessed =
                    input.decodeSerializableElement(descriptor, 8, d_2, accessed)
                bitMask = bitMask or 0b100000000
            }

            9 -> {
                flags = input.decodeIntElement(descriptor, 9)
                bitMask = bitMask or 0b1000000000
            }

            10 -> {
                ownerId = input.decodeStringElement(descriptor, 10)
                bitMask = bitMask or 0b10000000000
            }

            else -> throw UnknownFieldException(i)
        }

        // Closing the structure comes before the constructor call, so the DTO is built only after
        // the decoder has finished the structure.
        input.endStructure(descriptor)

        // The mask goes first, then the eleven values in descriptor order.
        return RemoteRootFolderDTO(
            bitMask,
            path,
            rootFolderType,
            id,
            name,
            size,
            created,
            modified,
            uploaded,
            accessed,
            flags,
            ownerId
        )

    }

    override fun serialize(encoder: Encoder, value: RemoteRootFolderDTO) {

        val output = encoder.beginStructure(descriptor)

        // writeSelf receives the composite encoder that is already open, plus this descriptor,
        // while opening and closing the structure stay here around it.
        RemoteRootFolderDTO.writeSelf(value, output, descriptor)

        output.endStructure(descriptor)
    }
}
