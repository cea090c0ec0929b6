// PluginGeneratedSerialDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package files.remote.dto

import com.elrovel.features.files.data.remote.dto.MoveFileRequestDTO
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
 * Reads and writes MoveFileRequestDTO as a structure of three required elements: parentID at index
 * 0, name at index 1 and mode at index 2. The descriptor, childSerializers and deserialize all
 * rely on these same indices.
 */
public object MoveFileRequestSerializer : GeneratedSerializer<MoveFileRequestDTO> {
    /**
     * Passing this lets the descriptor get each element's descriptor from childSerializers. The
     * count 3 must equal the number of addElement calls, and their order fixes the indices that
     * deserialize and writeSelf use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.MoveFileRequestDTO", this, 3).apply {
        addElement(name = "parentID", isOptional = false)
        addElement(name = "name", isOptional = false)
        addElement(name = "mode", isOptional = false)
    }

    /**
     * Array position equals element index, so entry 2 is the Int serializer for mode. Reordering
     * this array without reordering the descriptor would pair elements with the wrong types.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): MoveFileRequestDTO {
        val input = decoder.beginStructure(descriptor)
        var parentID: String? = null
        var name: String? = null
        // mode stays 0 when the element never arrives. Only the seen mask records whether it was
        // actually read.
        var mode = 0
        var seen = 0
        // When the decoder reads strictly in order, all three elements are read by index with no
        // key lookup, so every bit is set: 1 or 2 or 4 = 7.
        if (input.decodeSequentially()) {
            parentID = input.decodeStringElement(descriptor, 0)
            name = input.decodeStringElement(descriptor, 1)
            mode = input.decodeIntElement(descriptor, 2)
            seen = 7
        } else {
            // Here keys may come in any order or be absent. Each match ORs its own bit, so input
            // holding only parentID and mode ends with seen = 1 or 4 = 5. A repeated key
            // overwrites the local and leaves the mask unchanged.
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
                        mode = input.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                        continue@loop
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure must be closed after the last element is read and before the result is
        // built. The mask is passed to the DTO constructor as seen1, alongside values that may
        // still be null or 0.
        input.endStructure(descriptor)
        return MoveFileRequestDTO(
            seen1 = seen,
            mode = mode,
            parentID = parentID,
            name = name,
        )
    }

    /**
     * Writing the elements is delegated to writeSelf. This method only opens and closes the
     * structure around that call and passes the same descriptor, so element indices agree with the
     * ones declared above.
     */
    override fun serialize(encoder: Encoder, `value`: MoveFileRequestDTO) {
        val output = encoder.beginStructure(descriptor)
        MoveFileRequestDTO.writeSelf(
            self = `value`,
            output = output,
            serialDesc = descriptor
        )
        output.endStructure(descriptor)
    }
}
