// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package files.remote.dto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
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
 * Reads and writes RemoteFileDto as fifteen elements. Elements 1 to 5 (permission, md5, path,
 * parentId, createdById) are optional and nullable. The remaining ten elements are required: an
 * Int versions count, strings, a Long size, four timestamps handled by InstantSerializer, and Int
 * flags. Unlike the other serializers here, serialize writes every element itself and omits null
 * optional elements unless the encoder asks for defaults.
 */
public object RemoteFileSerializer : GeneratedSerializer<RemoteFileDto> {
    /**
     * this lets the descriptor read element descriptors from childSerializers. The count 15 must
     * match the addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteFileDTO", this, 15).apply {
        addElement(name = "versions", isOptional = false)
        // Elements 1 to 5 are optional. Decoding accepts input without them, and serialize may
        // skip them when they are null.
        addElement(name = "permission", isOptional = true)
        addElement(name = "md5", isOptional = true)
        addElement(name = "path", isOptional = true)
        addElement(name = "parentId", isOptional = true)
        addElement(name = "createdById", isOptional = true)
        addElement(name = "id", isOptional = false)
        addElement(name = "name", isOptional = false)
        addElement(name = "size", isOptional = false)
        addElement(name = "created", isOptional = false)
        addElement(name = "modified", isOptional = false)
        addElement(name = "uploaded", isOptional = false)
        addElement(name = "accessed", isOptional = false)
        addElement(name = "flags", isOptional = false)
        addElement(name = "ownerId", isOptional = false)
    }

    /**
     * Entries 1 to 5 are wrapped with nullable, so an explicit null in the input is accepted for
     * those elements only. Every other entry is non-null and positionally matches the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        Long.serializer(),
        InstantSerializer,
        InstantSerializer,
        InstantSerializer,
        InstantSerializer,
        Int.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): RemoteFileDto {
        val input = decoder.beginStructure(descriptor)
        // versions starts at 0 and size at 0L. Every object local starts as null, including
        // required ones such as id and ownerId, and stays null if its key never arrives.
        var versions = 0
        var permission: Int? = null
        var md5: String? = null
        var path: String? = null
        var parentId: String? = null
        var createdById: String? = null
        var id: String? = null
        var name: String? = null
        var size = 0L
        var created: Timestamp? = null
        var modified: Timestamp? = null
        var uploaded: Timestamp? = null
        var accessed: Timestamp? = null
        var flags = 0
        var ownerId: String? = null
        var seen = 0
        // Ordered decoding reads all fifteen elements by index and marks them all present. 2 to
        // the power of 15 minus 1 gives 32767.
        if (input.decodeSequentially()) {
            versions = input.decodeIntElement(descriptor, 0)
            // Nullable elements are read through decodeNullableSerializableElement, which can
            // yield null where decodeStringElement could not.
            permission = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), null)
            md5 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            path = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            parentId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            createdById = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            id = input.decodeStringElement(descriptor, 6)
            name = input.decodeStringElement(descriptor, 7)
            size = input.decodeLongElement(descriptor, 8)
            created = input.decodeSerializableElement(descriptor, 9, InstantSerializer, null)
            modified = input.decodeSerializableElement(descriptor, 10, InstantSerializer, null)
            uploaded = input.decodeSerializableElement(descriptor, 11, InstantSerializer, null)
            accessed = input.decodeSerializableElement(descriptor, 12, InstantSerializer, null)
            flags = input.decodeIntElement(descriptor, 13)
            ownerId = input.decodeStringElement(descriptor, 14)
            seen = 32767
        } else {
            // Keyed decoding: each element's bit is 1 shifted left by its index, so permission is
            // 2, createdById is 32 and ownerId is 16384. Input with only id, name and size yields
            // 64 + 128 + 256 = 448.
            loop@ while (true) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        versions = input.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                        continue@loop
                    }
                    1 -> {
                        // The current value is passed as previousValue, so a duplicated key sees
                        // the earlier read. The mask bit is simply ORed again.
                        permission = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), permission)
                        seen = seen or 2
                        continue@loop
                    }
                    2 -> {
                        md5 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), md5)
                        seen = seen or 4
                        continue@loop
                    }
                    3 -> {
                        path = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), path)
                        seen = seen or 8
                        continue@loop
                    }
                    4 -> {
                        parentId = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), parentId)
                        seen = seen or 16
                        continue@loop
                    }
                    5 -> {
                        createdById = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), createdById)
                        seen = seen or 32
                        continue@loop
                    }
                    6 -> {
                        id = input.decodeStringElement(descriptor, 6)
                        seen = seen or 64
                        continue@loop
                    }
                    7 -> {
                        name = input.decodeStringElement(descriptor, 7)
                        seen = seen or 128
                        continue@loop
                    }
                    8 -> {
                        size = input.decodeLongElement(descriptor, 8)
                        seen = seen or 256
                        continue@loop
                    }
                    9 -> {
                        // Timestamp elements go through InstantSerializer with their earlier
                        // value, mirroring the nullable elements but without nullable wrapping.
                        created = input.decodeSerializableElement(descriptor, 9, InstantSerializer, created)
                        seen = seen or 512
                        continue@loop
                    }
                    10 -> {
                        modified = input.decodeSerializableElement(descriptor, 10, InstantSerializer, modified)
                        seen = seen or 1024
                        continue@loop
                    }
                    11 -> {
                        uploaded = input.decodeSerializableElement(descriptor, 11, InstantSerializer, uploaded)
                        seen = seen or 2048
                        continue@loop
                    }
                    12 -> {
                        accessed = input.decodeSerializableElement(descriptor, 12, InstantSerializer, accessed)
                        seen = seen or 4096
                        continue@loop
                    }
                    13 -> {
                        flags = input.decodeIntElement(descriptor, 13)
                        seen = seen or 8192
                        continue@loop
                    }
                    14 -> {
                        ownerId = input.decodeStringElement(descriptor, 14)
                        seen = seen or 16384
                        continue@loop
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before construction. The mask goes to the constructor as seen0,
        // together with every local, some of which may still be null or zero.
        input.endStructure(descriptor)
        return RemoteFileDto(
            seen0 = seen,
            versions = versions,
            permission = permission,
            md5 = md5,
            path = path,
            parentId = parentId,
            createdById = createdById,
            id = id,
            name = name,
            size = size,
            created = created,
            modified = modified,
            uploaded = uploaded,
            accessed = accessed,
            flags = flags,
            ownerId = ownerId,
        )
    }

    override fun serialize(encoder: Encoder, `value`: RemoteFileDto) {
        val output = encoder.beginStructure(descriptor)
        // Required elements are written unconditionally. versions always goes out first at index
        // 0.
        output.encodeIntElement(descriptor, 0, `value`.versions)
        // An optional element is written when it is non-null, or when the encoder's
        // shouldEncodeElementDefault returns true for it. For example, a null permission is
        // omitted under the default policy but written as an explicit null when defaults are
        // encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) || `value`.permission != null) {
            output.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), `value`.permission)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || `value`.md5 != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), `value`.md5)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || `value`.path != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), `value`.path)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || `value`.parentId != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), `value`.parentId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || `value`.createdById != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), `value`.createdById)
        }
        // The remaining required elements are written in index order with the same serializers
        // that deserialize uses. Their indices must agree with the addElement order.
        output.encodeStringElement(descriptor, 6, `value`.id)
        output.encodeStringElement(descriptor, 7, `value`.name)
        output.encodeLongElement(descriptor, 8, `value`.size)
        // The four timestamps use InstantSerializer with non-nullable encodeSerializableElement,
        // matching the non-nullable childSerializers entries 9 to 12.
        output.encodeSerializableElement(descriptor, 9, InstantSerializer, `value`.created)
        output.encodeSerializableElement(descriptor, 10, InstantSerializer, `value`.modified)
        output.encodeSerializableElement(descriptor, 11, InstantSerializer, `value`.uploaded)
        output.encodeSerializableElement(descriptor, 12, InstantSerializer, `value`.accessed)
        output.encodeIntElement(descriptor, 13, `value`.flags)
        // ownerId closes the element sequence at index 14. endStructure then finishes the
        // structure that beginStructure opened.
        output.encodeStringElement(descriptor, 14, `value`.ownerId)
        output.endStructure(descriptor)
    }
}
