/*
 * Encodes and decodes LocalStorageDTO as five Long elements with kotlinx.serialization.
 * deserialize reads them either sequentially or by index, keeps a bitmask of which ones arrived,
 * and passes it with the values to the LocalStorageDTO constructor. serialize always writes all
 * five in index order.
 */
package app.config.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object LocalStorageDTOSerializer : GeneratedSerializer<LocalStorageDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.configuration.data.local.dto.LocalStorageDTO", this, 5)
            .apply {
                // The false argument marks each element as not optional, and serialize writes each
                // one unconditionally.
                addElement("size", false)
                addElement("available", false)
                addElement("used", false)
                addElement("reserved", false)
                addElement("totalUsed", false)
            }
    override fun childSerializers(): Array<KSerializer<*>> {
        val longSerializer = LongSerializer
        return arrayOf<KSerializer<*>>(
            longSerializer,
            longSerializer,
            longSerializer,
            longSerializer,
            longSerializer
        )
    }
    override fun deserialize(decoder: Decoder): LocalStorageDTO {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been read.
        var seenMask = 0
        // A value absent from index-driven input stays 0 here, and only its clear bit in the mask
        // records that it was missing.
        var size = 0L
        var available = 0L
        var used = 0L
        var reserved = 0L
        var totalUsed = 0L
        if (composite.decodeSequentially()) {
            size = composite.decodeLongElement(descriptor, 0)
            available = composite.decodeLongElement(descriptor, 1)
            used = composite.decodeLongElement(descriptor, 2)
            reserved = composite.decodeLongElement(descriptor, 3)
            totalUsed = composite.decodeLongElement(descriptor, 4)
            // 31 is bits 0 through 4, meaning all five elements were read.
            seenMask = 31
        } else {
            var reading = true
            while (reading) {
                // -1 ends the loop. Indices 0 to 4 store a value and set bit 1 << index; for
                // example, used at index 2 adds 4. Any other index throws UnknownFieldException.
                val decodeElementIndex = composite.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        size = composite.decodeLongElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        available = composite.decodeLongElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        used = composite.decodeLongElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        reserved = composite.decodeLongElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        totalUsed = composite.decodeLongElement(descriptor, 4)
                        seenMask = seenMask or 16
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // Arguments are the mask, then the fields in descriptor order. For example, input with
        // only size and reserved yields mask 1 | 8 = 9, and the other three values are 0.
        return LocalStorageDTO(seenMask, size, available, used, reserved, totalUsed)
    }
    override fun serialize(encoder: Encoder, value: LocalStorageDTO) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // No default check: each long is written in index order between beginStructure and
        // endStructure.
        composite.encodeLongElement(descriptor, 0, value.size)
        composite.encodeLongElement(descriptor, 1, value.available)
        composite.encodeLongElement(descriptor, 2, value.used)
        composite.encodeLongElement(descriptor, 3, value.reserved)
        composite.encodeLongElement(descriptor, 4, value.totalUsed)
        composite.endStructure(descriptor)
    }
}
