// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package files.remote.dto

import com.elrovel.features.files.data.remote.dto.RemoteCreatedFileDTO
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
import app.datetime.serializers.InstantSerializer
import app.datetime.units.Timestamp

/**
 * Reads and writes RemoteCreatedFileDTO as nine required elements. These are three strings (id,
 * fileName, parentId), three timestamps handled by InstantSerializer (created, modified,
 * accessed), two Ints (flags, attributes) and a Long (fileSize). Decoding fills locals and a
 * bitmask, and encoding is handed to writeSelf.
 */
public object RemoteCreatedFileSerializer : GeneratedSerializer<RemoteCreatedFileDTO> {
    /**
     * The descriptor receives this so it can obtain element descriptors, including
     * InstantSerializer's, from childSerializers. The size 9 must equal the number of addElement
     * calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteCreatedFileDTO", this, 9).apply {
        addElement(name = "id", isOptional = false)
        addElement(name = "fileName", isOptional = false)
        addElement(name = "parentId", isOptional = false)
        addElement(name = "created", isOptional = false)
        addElement(name = "modified", isOptional = false)
        addElement(name = "accessed", isOptional = false)
        addElement(name = "flags", isOptional = false)
        addElement(name = "attributes", isOptional = false)
        addElement(name = "fileSize", isOptional = false)
    }

    /**
     * The order must mirror the descriptor: indices 3 to 5 are InstantSerializer and index 8 is
     * the Long serializer for fileSize. A mismatch would decode elements with the wrong
     * serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        InstantSerializer,
        InstantSerializer,
        InstantSerializer,
        Int.serializer(),
        Int.serializer(),
        Long.serializer(),
    )

    override fun deserialize(decoder: Decoder): RemoteCreatedFileDTO {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var fileName: String? = null
        var parentId: String? = null
        // The timestamps are nullable locals that start as null and stay null if their key is
        // absent. Only the seen mask reports that absence.
        var created: Timestamp? = null
        var modified: Timestamp? = null
        var accessed: Timestamp? = null
        var flags = 0
        var attributes = 0
        // fileSize is a Long, so it starts at 0L and is read with decodeLongElement rather than
        // the Int reader used for flags and attributes.
        var fileSize = 0L
        var seen = 0
        // Ordered decoding reads all nine elements by index and sets every bit. 2 to the power of
        // 9 minus 1 gives 511, binary 111111111.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            fileName = input.decodeStringElement(descriptor, 1)
            parentId = input.decodeStringElement(descriptor, 2)
            // No earlier value exists on this path, so null is passed as the previous value.
            created = input.decodeSerializableElement(descriptor, 3, InstantSerializer, null)
            modified = input.decodeSerializableElement(descriptor, 4, InstantSerializer, null)
            accessed = input.decodeSerializableElement(descriptor, 5, InstantSerializer, null)
            flags = input.decodeIntElement(descriptor, 6)
            attributes = input.decodeIntElement(descriptor, 7)
            fileSize = input.decodeLongElement(descriptor, 8)
            seen = 511
        } else {
            // Keyed decoding assigns bits by index: id 1, fileName 2, parentId 4, created 8,
            // modified 16, accessed 32, flags 64, attributes 128, fileSize 256. For example, id,
            // created and fileSize alone give 1 + 8 + 256 = 265.
            loop@ while (true) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        id = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                        continue@loop
                    }
                    1 -> {
                        fileName = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                        continue@loop
                    }
                    2 -> {
                        parentId = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                        continue@loop
                    }
                    3 -> {
                        // The value read so far is passed as previousValue, so a repeated created
                        // key hands the earlier timestamp to the decoder. The bit is only ORed
                        // again.
                        created = input.decodeSerializableElement(descriptor, 3, InstantSerializer, created)
                        seen = seen or 8
                        continue@loop
                    }
                    4 -> {
                        modified = input.decodeSerializableElement(descriptor, 4, InstantSerializer, modified)
                        seen = seen or 16
                        continue@loop
                    }
                    5 -> {
                        accessed = input.decodeSerializableElement(descriptor, 5, InstantSerializer, accessed)
                        seen = seen or 32
                        continue@loop
                    }
                    6 -> {
                        flags = input.decodeIntElement(descriptor, 6)
                        seen = seen or 64
                        continue@loop
                    }
                    7 -> {
                        attributes = input.decodeIntElement(descriptor, 7)
                        seen = seen or 128
                        continue@loop
                    }
                    8 -> {
                        // fileSize owns the highest bit, 256, matching its index 8.
                        fileSize = input.decodeLongElement(descriptor, 8)
                        seen = seen or 256
                        continue@loop
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed after the loop. The mask is passed as seen0, with the timestamps
        // and strings possibly null and the numbers possibly at their zero defaults.
        input.endStructure(descriptor)
        return RemoteCreatedFileDTO(
            seen0 = seen,
            id = id,
            fileName = fileName,
            parentId = parentId,
            created = created,
            modified = modified,
            accessed = accessed,
            flags = flags,
            attributes = attributes,
            fileSize = fileSize,
        )
    }

    /**
     * Writing is delegated to writeSelf, bracketed by beginStructure and endStructure with the
     * same descriptor.
     */
    override fun serialize(encoder: Encoder, `value`: RemoteCreatedFileDTO) {
        val output = encoder.beginStructure(descriptor)
        RemoteCreatedFileDTO.writeSelf(
            self = `value`,
            output = output,
            serialDesc = descriptor
        )
        output.endStructure(descriptor)
    }
}
