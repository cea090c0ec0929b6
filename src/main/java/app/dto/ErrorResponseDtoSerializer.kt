/*
 * Converts ErrorResponseDTO to and from any kotlinx.serialization format as an object with three
 * optional, nullable string fields: "error", "error_description" and "message". The descriptor
 * built in init fixes the element indices 0, 1 and 2, and childSerializers and both decode paths
 * rely on that same order. deserialize takes one of two paths, decided by the decoder. It collects
 * the three values together with a bitmask of which fields were read, and passes both to the DTO
 * constructor. serialize opens a structure, hands the field writing to ErrorResponseDTO.writeSelf
 * and closes the structure. The suppression lets this file use serialization classes that are
 * normally not visible from outside the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto

import com.elrovel.common.data.dto.ErrorResponseDTO
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ErrorResponseDtoSerializer : GeneratedSerializer<ErrorResponseDTO> {
    public override val descriptor: SerialDescriptor

    init {
        // The serial name and the element count of 3 define the structure, and the order of the
        // addElement calls below assigns indices 0, 1 and 2.
        val generatedSerializer = PluginGeneratedSerialDescriptor("com.elrovel.common.data.dto.ErrorResponseDTO", this, 3);
        // The true flag marks each element as optional, so input that leaves out any of the three
        // fields still decodes.
        generatedSerializer.addElement("error", true);
        generatedSerializer.addElement("error_description", true);
        generatedSerializer.addElement("message", true);
        descriptor = generatedSerializer;
    }

    /**
     * Returns one serializer per element in descriptor order, each a nullable String serializer,
     * so an explicit null is accepted for every field.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        val low = String.serializer();
        return arrayOf<KSerializer<*>>(low.nullable, low.nullable, low.nullable);

    }

    public override fun deserialize(decoder: Decoder): ErrorResponseDTO {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)

        var s: String? = null
        var nullableSerializableInt: Int
        var nullableSerializableString: String?
        var nullableSerializableString3: String?
        if (input.decodeSequentially()) {
            // The sequential path is taken when the format guarantees that all elements arrive in
            // index order, so each one is read directly without asking for an index.
            val low = String.serializer();
            s = input.decodeNullableSerializableElement(
                descriptor,
                0,
                low,
                null
            )
            nullableSerializableString = input.decodeNullableSerializableElement(
                descriptor,
                1,
                low,
                null
            )
            nullableSerializableString3 = input.decodeNullableSerializableElement(
                descriptor,
                2,
                low,
                null
            )
            // 7 is bits 1, 2 and 4 together, marking all three fields as present.
            nullableSerializableInt = 7
        } else {
            // i acts only as a loop flag, and it drops to 0 when the decoder reports that the
            // structure has ended.
            var i = 1
            nullableSerializableInt = 0
            nullableSerializableString = null
            nullableSerializableString3 = null
            while (i != 0) {
                // The decoder returns -1 once no elements are left, or else the index of the next
                // field in the input, in whatever order it appears.
                val decodeElementIndex = input.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> {
                        i = 0
                    }

                    0 -> {
                        // The current value is passed in as the previous one, so a repeated key is
                        // decoded again with the earlier value available to the serializer.
                        s = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            s
                        )
                        // Each field sets its own bit: 1 for error, 2 for error_description and 4
                        // for message. For example, input holding only "message" ends with a mask
                        // of 4.
                        nullableSerializableInt = nullableSerializableInt or 1
                    }

                    1 -> {
                        nullableSerializableString = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            nullableSerializableString
                        )
                        nullableSerializableInt = nullableSerializableInt or 2
                    }

                    2 -> {
                        nullableSerializableString3 = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            String.serializer(),
                            nullableSerializableString3
                        )
                        nullableSerializableInt = nullableSerializableInt or 4
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // endStructure must follow the last read so the decoder can consume the closing of the
        // object.
        input.endStructure(descriptor)
        // The presence mask goes first, followed by the three values in descriptor order.
        return ErrorResponseDTO(
            nullableSerializableInt,
            s,
            nullableSerializableString,
            nullableSerializableString3
        )
    }

    public override fun serialize(encoder: Encoder, value: ErrorResponseDTO) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // The fields are written by the DTO's own writeSelf, inside the structure opened just
        // above.
        ErrorResponseDTO.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
