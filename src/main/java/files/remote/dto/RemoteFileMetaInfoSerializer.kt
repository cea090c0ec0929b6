/*
 * Serializer for RemoteFileMetaInfo built in the plugin style. The descriptor names seven elements
 * by index, and deserialize fills locals by either a sequential or an index-driven read. It then
 * passes the constructor a bit mask of which elements arrived. Encoding is delegated to
 * RemoteFileMetaInfo.writeSelf, and childSerializers keeps the same index order as the descriptor
 * and both decode branches.
 */
package files.remote.dto

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object RemoteFileMetaInfoSerializer : GeneratedSerializer<RemoteFileMetaInfo> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteFileMetaInfo", this, 7).apply {
            // The second argument marks the element optional; only id is optional, and the other
            // six are required.
            addElement("id", true)
            addElement("fileName", false)
            addElement("parentId", false)
            addElement("fileSize", false)
            addElement("modified", false)
            addElement("created", false)
            addElement("accessed", false)
        }

    /**
     * Each element index i sets bit 1 shl i in seen, so fileName sets 2 and accessed sets 64.
     */
    override fun deserialize(decoder: Decoder): RemoteFileMetaInfo {
        // Bit mask of the elements found in the input, checked by the constructor
        var seen = 0
        val localDesc: SerialDescriptor = this.descriptor
        val input = decoder.beginStructure(localDesc)
        var id: String? = null
        var fileName: String? = null
        var parentId: String? = null
        // Starts at 0 and stays 0 if the element never arrives, leaving the mask to show that it
        // was missing.
        var fileSize: Long = 0
        var modified: Instant? = null
        var created: Instant? = null
        var accessed: Instant? = null

        // Sequential mode means the format supplies every element in descriptor order, so all
        // seven are read at once and the mask is set to 127, all seven bits.
        if (input.decodeSequentially()) {
            id = input.decodeNullableSerializableElement(localDesc, 0, String.serializer(), id)
            fileName = input.decodeStringElement(localDesc, 1)
            parentId = input.decodeStringElement(localDesc, 2)
            fileSize = input.decodeLongElement(localDesc, 3)
            modified = input.decodeSerializableElement(localDesc, 4, InstantIso8601Serializer, modified)
            created = input.decodeSerializableElement(localDesc, 5, InstantIso8601Serializer, created)
            accessed = input.decodeSerializableElement(localDesc, 6, InstantIso8601Serializer, accessed)
            seen = 127
        } else {
            var localIdx: Int
            do {
                // decodeElementIndex returns -1 once no elements remain, which breaks the loop; an
                // index beyond 6 throws UnknownFieldException.
                localIdx = input.decodeElementIndex(localDesc)
                when (localIdx) {
                    -1 -> break
                    0 -> {
                        id = input.decodeNullableSerializableElement(localDesc, 0, String.serializer(), id)
                        seen = seen or 1
                    }
                    1 -> {
                        fileName = input.decodeStringElement(localDesc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        parentId = input.decodeStringElement(localDesc, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        fileSize = input.decodeLongElement(localDesc, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        modified = input.decodeSerializableElement(localDesc, 4, InstantIso8601Serializer, modified)
                        seen = seen or 16
                    }
                    5 -> {
                        created = input.decodeSerializableElement(localDesc, 5, InstantIso8601Serializer, created)
                        seen = seen or 32
                    }
                    6 -> {
                        accessed = input.decodeSerializableElement(localDesc, 6, InstantIso8601Serializer, accessed)
                        seen = seen or 64
                    }
                    else -> throw UnknownFieldException(localIdx)
                }
            } while (true)
        }
        // endStructure runs before the object is built, so the decoder finishes the structure even
        // if construction later rejects the mask.
        input.endStructure(localDesc)
        // Example: input with every field except id gives seen = 2+4+8+16+32+64 = 126, leaving bit
        // 0 clear and id null.
        return RemoteFileMetaInfo(seen, id, fileName, parentId, fileSize, modified, created, accessed)
    }

    /**
     * Writes through the companion's writeSelf between beginStructure and endStructure, using the
     * same descriptor as decoding.
     */
    override fun serialize(encoder: Encoder, value: RemoteFileMetaInfo) {
        val structure: SerialDescriptor = RemoteFileMetaInfoSerializer.descriptor
        encoder.beginStructure(structure).also {
            RemoteFileMetaInfo.writeSelf(value, it, structure)
            it.endStructure(descriptor = structure)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index order matches the descriptor: a nullable string for id, strings for fileName and
        // parentId, a long for fileSize, and the ISO-8601 instant serializer for the three
        // timestamps.
        return arrayOf(String.serializer().nullable, String.serializer(), String.serializer(), Long.serializer(), InstantIso8601Serializer, InstantIso8601Serializer, InstantIso8601Serializer)
    }
}
