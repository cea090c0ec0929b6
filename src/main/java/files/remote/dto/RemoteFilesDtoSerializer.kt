/*
 * Serializer for RemoteFilesDTO, a listing made of an optional parent file, an optional root path,
 * a total row count and a list of files. Decoding tracks which of the four elements arrived in a
 * bit mask passed to the constructor, and encoding goes through RemoteFilesDTO.writeSelf. The
 * serializer for the files list is taken from index 3 of RemoteFilesDTO.getChildSerializers, so
 * decoding and childSerializers share it.
 */
package files.remote.dto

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
object RemoteFilesDtoSerializer : GeneratedSerializer<RemoteFilesDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteFilesDTO", this, 4).apply {
            // parent and rootPath are optional; totalRowCount and files are required.
            addElement("parent", true)
            addElement("rootPath", true)
            addElement("totalRowCount", false)
            addElement("files", false)
        }

    override fun deserialize(decoder: Decoder): RemoteFilesDTO {
        // Bit mask of the elements found in the input, checked by the constructor
        var seen = 0
        val localDesc: SerialDescriptor = this.descriptor
        val input = decoder.beginStructure(localDesc)
        // Fetched once, so both decode branches use the same list serializer for files.
        val childrenArr = RemoteFilesDTO.getChildSerializers()
        var parent: RemoteFileDTO? = null
        var rootPath: String? = null
        var totalRowCount = 0
        var files: List<RemoteFileDTO>? = null

        // With sequential decoding, all four elements come in order and seen becomes 15, with bits
        // 0 through 3 set.
        if (input.decodeSequentially()) {
            parent = input.decodeNullableSerializableElement(localDesc, 0, RemoteFileDTO.serializer(), parent)
            rootPath = input.decodeNullableSerializableElement(localDesc, 1, String.serializer(), rootPath)
            totalRowCount = input.decodeIntElement(localDesc, 2)
            // The result is cast to List<RemoteFileDTO>? because the serializer taken from the
            // array carries no element type.
            files = input.decodeSerializableElement(localDesc, 3, childrenArr[3], files) as List<RemoteFileDTO>?
            seen = 15
        } else {
            var localIdx: Int
            do {
                // Reads elements in whatever order the input holds them until -1; an unknown index
                // throws UnknownFieldException.
                localIdx = input.decodeElementIndex(localDesc)
                when (localIdx) {
                    -1 -> break
                    0 -> {
                        parent = input.decodeNullableSerializableElement(localDesc, 0, RemoteFileDTO.serializer(), parent)
                        seen = seen or 1
                    }
                    1 -> {
                        rootPath = input.decodeNullableSerializableElement(localDesc, 1, String.serializer(), rootPath)
                        seen = seen or 2
                    }
                    2 -> {
                        totalRowCount = input.decodeIntElement(localDesc, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        files = input.decodeSerializableElement(localDesc, 3, childrenArr[3], files) as List<RemoteFileDTO>?
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(localIdx)
                }
            } while (true)
        }
        input.endStructure(localDesc)
        // Example: a response holding only totalRowCount and files gives seen = 4 or 8 = 12, with
        // parent and rootPath left null.
        return RemoteFilesDTO(seen, parent, rootPath, totalRowCount, files)
    }

    override fun serialize(encoder: Encoder, value: RemoteFilesDTO) {
        val structure: SerialDescriptor = this.descriptor
        encoder.beginStructure(structure).also {
            RemoteFilesDTO.writeSelf(value, it, structure)
            it.endStructure(descriptor = structure)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childrenArr = RemoteFilesDTO.getChildSerializers()
        // Element 3 reuses the serializer that deserialize uses, keeping the declared children
        // consistent with decoding.
        return arrayOf(RemoteFileDTO.serializer().nullable, String.serializer().nullable, Int.serializer(), childrenArr[3])
    }
}
