/*
 * Converts RemoteStorageDTO to and from a kotlinx.serialization structure of five required Long
 * elements. Decoding reads them into zero-initialized locals while a five-bit mask records which
 * indices were present, then builds the DTO from the mask and the values. Encoding always writes
 * all five elements in index order.
 */
package config.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object RemoteStorageDTOSerializer : GeneratedSerializer<RemoteStorageDTO> {
    /**
     * Five elements are added in the order size, available, used, reserved, totalUsed. The false
     * flag marks none of them optional, and the count 5 must match the addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.elrovel.features.configuration.data.remote.dto.RemoteStorageDTO",
            this,
            5
        ).apply {
            addElement("size", false)
            addElement("available", false)
            addElement("used", false)
            addElement("reserved", false)
            addElement("totalUsed", false)
        }

    /**
     * Holds one Long serializer per element, in the same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer())

    override fun deserialize(decoder: Decoder): RemoteStorageDTO {
        val input = decoder.beginStructure(descriptor)
        // Bit n set means element n was read; with only used and totalUsed present, the mask is
        // 0b10100 = 20.
        var bitMask = 0

        var size = 0L
        var available = 0L
        var used = 0L
        var reserved = 0L
        var totalUsed = 0L

        // Sequential formats hand over all five values in order, so every bit is set: 0b11111 =
        // 31.
        if (input.decodeSequentially()) {

            size = input.decodeLongElement(descriptor, 0)
            available = input.decodeLongElement(descriptor, 1)
            used = input.decodeLongElement(descriptor, 2)
            reserved = input.decodeLongElement(descriptor, 3)
            totalUsed = input.decodeLongElement(descriptor, 4)
            bitMask = 0b11111

        } else while (true) when (val i = input.decodeElementIndex(descriptor)) {
            // Indices arrive until DECODE_DONE. An unknown index throws UnknownFieldException, and
            // a repeated one overwrites its earlier value.
            CompositeDecoder.DECODE_DONE -> break
            0 -> {
                size = input.decodeLongElement(descriptor, 0)
                bitMask = bitMask or 0b1
            }

            1 -> {
                available = input.decodeLongElement(descriptor, 1)
                bitMask = bitMask or 0b10
            }

            2 -> {
                used = input.decodeLongElement(descriptor, 2)
                bitMask = bitMask or 0b100
            }

            3 -> {
                reserved = input.decodeLongElement(descriptor, 3)
                bitMask = bitMask or 0b1000
            }

            4 -> {
                totalUsed = input.decodeLongElement(descriptor, 4)
                bitMask = bitMask or 0b10000
            }

            else -> throw UnknownFieldException(i)
        }

        input.endStructure(descriptor)

        // Absent elements reach the constructor as 0L with their bit clear.
        return RemoteStorageDTO(bitMask, size, available, used, reserved, totalUsed)

    }

    /**
     * No element is skipped, even one that is zero, so the output always holds five values.
     */
    override fun serialize(encoder: Encoder, value: RemoteStorageDTO) {

        val output = encoder.beginStructure(descriptor)

        output.encodeLongElement(descriptor, 0, value.size)
        output.encodeLongElement(descriptor, 1, value.available)
        output.encodeLongElement(descriptor, 2, value.used)
        output.encodeLongElement(descriptor, 3, value.reserved)
        output.encodeLongElement(descriptor, 4, value.totalUsed)

        output.endStructure(descriptor)
    }
}
