/*
 * Converts PolicyRemoteDTO to and from a kotlinx.serialization structure of eleven Boolean
 * elements, each marked optional. The descriptor fixes the element names and the indices 0 to 10,
 * and childSerializers, deserialize and serialize all rely on that same order. Decoding fills
 * locals that start at false and records in a bit mask which indices the input held, then passes
 * the mask and the values to the DTO constructor. Encoding writes an element only when it is true
 * or when the format asks for defaults, so a false flag is normally left out.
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

/**
 * Implements GeneratedSerializer, so besides encoding and decoding it exposes the per-element
 * serializers through childSerializers.
 */
object PolicyRemoteDTOSerializer : GeneratedSerializer<PolicyRemoteDTO> {
    /**
     * The third argument is the element count and must match the number of addElement calls below.
     * The position of each addElement call is the index that every decode and encode call uses.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.elrovel.features.configuration.data.remote.dto.PolicyRemoteDTO",
            this,
            11
        ).apply {
            // The true flag marks each element optional: input may leave it out, and deserialize
            // then keeps the false start value with that element's mask bit unset.
            addElement("hasPhoneBackup", true)
            addElement("hasMedia", true)
            addElement("hasBackup", true)
            addElement("hasPhotos", true)
            addElement("hasComputerBackup", true)
            addElement("allowShare", true)
            addElement("hasRecycleBin", true)
            addElement("hasWebDav", true)
            addElement("hasShareBankIDAuth", true)
            addElement("hasShareOfficeOnline", true)
            addElement("showHiddenFiles", true)
        }

    /**
     * Holds one Boolean serializer per descriptor element, in descriptor order, so the array
     * length must stay 11.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val bool = Boolean.serializer()

        return arrayOf(
            bool, bool, bool, bool, bool, bool, bool, bool, bool, bool, bool
        )
    }

    override fun deserialize(decoder: Decoder): PolicyRemoteDTO {
        val input = decoder.beginStructure(descriptor)
        // Bit n is set when element n was read; for example, an input holding only indices 0 and 5
        // gives 0b100001 = 33.
        var bitMask = 0

        // Every flag starts false, which is the value an element keeps when the input does not
        // carry it.
        var hasPhoneBackup = false
        var hasMedia = false
        var hasBackup = false
        var hasPhotos = false
        var hasComputerBackup = false
        var allowShare = false
        var hasRecycleBin = false
        var hasWebDav = false
        var hasShareBankIDAuth = false
        var hasShareOfficeOnline = false
        var showHiddenFiles = false

        // decodeSequentially is true only for formats that deliver all elements in index order, so
        // each index is read once with no lookup and every bit is then set.
        if (input.decodeSequentially()) {

            hasPhoneBackup = input.decodeBooleanElement(descriptor, 0)
            hasMedia = input.decodeBooleanElement(descriptor, 1)
            hasBackup = input.decodeBooleanElement(descriptor, 2)
            hasPhotos = input.decodeBooleanElement(descriptor, 3)
            hasComputerBackup = input.decodeBooleanElement(descriptor, 4)
            allowShare = input.decodeBooleanElement(descriptor, 5)
            hasRecycleBin = input.decodeBooleanElement(descriptor, 6)
            hasWebDav = input.decodeBooleanElement(descriptor, 7)
            hasShareBankIDAuth = input.decodeBooleanElement(descriptor, 8)
            hasShareOfficeOnline = input.decodeBooleanElement(descriptor, 9)
            showHiddenFiles = input.decodeBooleanElement(descriptor, 10)
            // All eleven bits are set, 2047, because every element was read.
            bitMask = 0b11111111111

        } else while (true) when (val i = input.decodeElementIndex(descriptor)) {
            // Otherwise indices arrive in input order until DECODE_DONE. A repeated index
            // overwrites the earlier value and ORs the same bit again, and an index outside 0 to
            // 10 throws UnknownFieldException.
            CompositeDecoder.DECODE_DONE -> break
            0 -> {
                hasPhoneBackup = input.decodeBooleanElement(descriptor, 0)
                bitMask = bitMask or 0b1
            }

            1 -> {
                hasMedia = input.decodeBooleanElement(descriptor, 1)
                bitMask = bitMask or 0b10
            }

            2 -> {
                hasBackup = input.decodeBooleanElement(descriptor, 2)
                bitMask = bitMask or 0b100
            }

            3 -> {
                hasPhotos = input.decodeBooleanElement(descriptor, 3)
                bitMask = bitMask or 0b1000
            }

            4 -> {
                hasComputerBackup = input.decodeBooleanElement(descriptor, 4)
                bitMask = bitMask or 0b10000
            }

            5 -> {
                allowShare = input.decodeBooleanElement(descriptor, 5)
                bitMask = bitMask or 0b100000
            }

            6 -> {
                hasRecycleBin = input.decodeBooleanElement(descriptor, 6)
                bitMask = bitMask or 0b1000000
            }

            7 -> {
                hasWebDav = input.decodeBooleanElement(descriptor, 7)
                bitMask = bitMask or 0b10000000
            }

            8 -> {
                hasShareBankIDAuth = input.decodeBooleanElement(descriptor, 8)
                bitMask = bitMask or 0b100000000
            }

            9 -> {
                hasShareOfficeOnline = input.decodeBooleanElement(descriptor, 9)
                bitMask = bitMask or 0b1000000000
            }

            10 -> {
                showHiddenFiles = input.decodeBooleanElement(descriptor, 10)
                bitMask = bitMask or 0b10000000000
            }

            else -> throw UnknownFieldException(i)
        }

        // The structure is closed before the value is built, so the DTO is created only after the
        // decoder has finished the structure.
        input.endStructure(descriptor)

        // The mask goes in as the first argument, ahead of the eleven flags in descriptor order.
        return PolicyRemoteDTO(
            bitMask,
            hasPhoneBackup,
            hasMedia,
            hasBackup,
            hasPhotos,
            hasComputerBackup,
            allowShare,
            hasRecycleBin,
            hasWebDav,
            hasShareBankIDAuth,
            hasShareOfficeOnline,
            showHiddenFiles
        )

    }

    /**
     * Elements are written in index order, and whatever the input looked like, the output carries
     * only the true flags unless the encoder's settings call for defaults.
     */
    override fun serialize(encoder: Encoder, value: PolicyRemoteDTO) {

        val output = encoder.beginStructure(descriptor)

        // shouldEncodeElementDefault is checked first, and a false value is written only when it
        // returns true. With defaults off, a policy with every flag false therefore encodes as an
        // empty structure.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.hasPhoneBackup)
            output.encodeBooleanElement(descriptor, 0, value.hasPhoneBackup)

        if (output.shouldEncodeElementDefault(descriptor, 1) || value.hasMedia)
            output.encodeBooleanElement(descriptor, 1, value.hasMedia)

        if (output.shouldEncodeElementDefault(descriptor, 2) || value.hasBackup)
            output.encodeBooleanElement(descriptor, 2, value.hasBackup)

        if (output.shouldEncodeElementDefault(descriptor, 3) || value.hasPhotos)
            output.encodeBooleanElement(descriptor, 3, value.hasPhotos)

        if (output.shouldEncodeElementDefault(descriptor, 4) || value.hasComputerBackup)
            output.encodeBooleanElement(descriptor, 4, value.hasComputerBackup)

        if (output.shouldEncodeElementDefault(descriptor, 5) || value.allowShare)
            output.encodeBooleanElement(descriptor, 5, value.allowShare)

        if (output.shouldEncodeElementDefault(descriptor, 6) || value.hasRecycleBin)
            output.encodeBooleanElement(descriptor, 6, value.hasRecycleBin)

        if (output.shouldEncodeElementDefault(descriptor, 7) || value.hasWebDav)
            output.encodeBooleanElement(descriptor, 7, value.hasWebDav)

        if (output.shouldEncodeElementDefault(descriptor, 8) || value.hasShareBankIDAuth)
            output.encodeBooleanElement(descriptor, 8, value.hasShareBankIDAuth)

        if (output.shouldEncodeElementDefault(descriptor, 9) || value.hasShareOfficeOnline)
            output.encodeBooleanElement(descriptor, 9, value.hasShareOfficeOnline)

        if (output.shouldEncodeElementDefault(descriptor, 10) || value.showHiddenFiles)
            output.encodeBooleanElement(descriptor, 10, value.showHiddenFiles)

        // Closes the structure opened above, which is needed even when no element was written.
        output.endStructure(descriptor)
    }
}
