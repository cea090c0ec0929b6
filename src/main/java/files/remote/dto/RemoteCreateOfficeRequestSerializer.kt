// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package files.remote.dto

import com.elrovel.features.files.data.remote.dto.RemoteCreateOfficeRequestDTO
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
 * Reads and writes RemoteCreateOfficeRequestDTO as four required elements: two strings (parentID,
 * name), an Int (officeType) and a Boolean (isLocal). Each element owns one bit of the seen mask,
 * from 1 up to 8.
 */
public object RemoteCreateOfficeRequestSerializer : GeneratedSerializer<RemoteCreateOfficeRequestDTO> {
    /**
     * this is passed so the descriptor can take element descriptors from childSerializers. The
     * count 4 must match the addElement calls, whose order sets indices 0 to 3.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteCreateOfficeRequestDTO", this, 4).apply {
        addElement(name = "parentID", isOptional = false)
        addElement(name = "name", isOptional = false)
        addElement(name = "officeType", isOptional = false)
        addElement(name = "isLocal", isOptional = false)
    }

    /**
     * The entries follow descriptor order, so index 2 is Int for officeType and index 3 is Boolean
     * for isLocal.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): RemoteCreateOfficeRequestDTO {
        val input = decoder.beginStructure(descriptor)
        var parentID: String? = null
        var name: String? = null
        // officeType defaults to 0 and isLocal to false when their keys are missing. These
        // starting values cannot be told apart from real zero or false input except through the
        // mask.
        var officeType = 0
        var isLocal = false
        var seen = 0
        // Ordered decoding reads all four elements in index order and sets the full mask: 1 or 2
        // or 4 or 8 = 15.
        if (input.decodeSequentially()) {
            parentID = input.decodeStringElement(descriptor, 0)
            name = input.decodeStringElement(descriptor, 1)
            officeType = input.decodeIntElement(descriptor, 2)
            isLocal = input.decodeBooleanElement(descriptor, 3)
            seen = 15
        } else {
            // Keyed decoding sets one bit per element seen. For example, parentID and isLocal
            // alone give 1 or 8 = 9. A duplicate key overwrites the value without changing the
            // bit.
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
                    2 -> {
                        officeType = input.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                        continue@loop
                    }
                    3 -> {
                        isLocal = input.decodeBooleanElement(descriptor, 3)
                        seen = seen or 8
                        continue@loop
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before construction. The mask is passed as seen1 together with
        // every decoded or default value.
        input.endStructure(descriptor)
        return RemoteCreateOfficeRequestDTO(
            seen1 = seen,
            parentID = parentID,
            name = name,
            officeType = officeType,
            isLocal = isLocal,
        )
    }

    /**
     * Element output is delegated to writeSelf using this descriptor, so indices stay consistent
     * with deserialize.
     */
    override fun serialize(encoder: Encoder, `value`: RemoteCreateOfficeRequestDTO) {
        val output = encoder.beginStructure(descriptor)
        RemoteCreateOfficeRequestDTO.writeSelf(
            self = `value`,
            output = output,
            serialDesc = descriptor
        )
        output.endStructure(descriptor)
    }
}
