/*
 * Reads and writes the ten boolean policy flags of LocalPolicyDTO with kotlinx.serialization. The
 * descriptor fixes each flag's element index, and those indices tie together childSerializers, the
 * decode branches and the encode calls, so reordering one without the others mismatches values.
 * deserialize reads either in fixed order or by asking the decoder for indices, records which
 * indices arrived in a bitmask, and hands that mask with the flags to the LocalPolicyDTO
 * constructor. serialize writes a flag when it is true or when the format asks for defaults, so
 * false flags can be absent from the output and decode back to false.
 */
package app.config.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object LocalPolicyDTOSerializer : GeneratedSerializer<LocalPolicyDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.configuration.data.local.dto.LocalPolicyDTO", this, 10)
            .apply {
                // The true argument marks each element optional, which lets serialize skip false
                // values and lets input omit them.
                addElement("hasMediaBackup", true)
                addElement("hasMedia", true)
                addElement("hasAlbum", true)
                addElement("hasWebDav", true)
                addElement("hasComputerBackup", true)
                addElement("allowShare", true)
                addElement("allowShareOfficeOnline", true)
                addElement("hasRecycleBin", true)
                addElement("hasShareBankIdAuth", true)
                addElement("showHiddenFiles", true)
            }
    /**
     * One BooleanSerializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val booleanSerializer = BooleanSerializer
        return arrayOf<KSerializer<*>>(
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer
        )
    }
    override fun deserialize(decoder: Decoder): LocalPolicyDTO {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // True only for formats that supply every element in index order; then all ten flags are
        // read without index lookups.
        val decodeSequentially = composite.decodeSequentially()
        // Bit n is set once element n has been read.
        var seenMask = 0
        // Any flag absent from the input keeps this false default.
        var hasMediaBackup = false
        var hasMedia = false
        var hasAlbum = false
        var hasWebDav = false
        var hasComputerBackup = false
        var allowShare = false
        var allowShareOfficeOnline = false
        var hasRecycleBin = false
        var hasShareBankIdAuth = false
        var showHiddenFiles = false
        if (decodeSequentially) {
            hasMediaBackup = composite.decodeBooleanElement(descriptor, 0)
            hasMedia = composite.decodeBooleanElement(descriptor, 1)
            hasAlbum = composite.decodeBooleanElement(descriptor, 2)
            hasWebDav = composite.decodeBooleanElement(descriptor, 3)
            hasComputerBackup = composite.decodeBooleanElement(descriptor, 4)
            allowShare = composite.decodeBooleanElement(descriptor, 5)
            allowShareOfficeOnline = composite.decodeBooleanElement(descriptor, 6)
            hasRecycleBin = composite.decodeBooleanElement(descriptor, 7)
            hasShareBankIdAuth = composite.decodeBooleanElement(descriptor, 8)
            showHiddenFiles = composite.decodeBooleanElement(descriptor, 9)
            // 1023 is bits 0 through 9, meaning all ten elements were seen.
            seenMask = 1023
        } else {
            var reading = true
            while (reading) {
                // -1 signals the end of the structure. Each flag index stores its value and sets
                // bit 1 << index; for example, hasAlbum at index 2 ors in 4. A repeated index
                // overwrites the earlier value and leaves the mask unchanged. Any other index,
                // including the decoder's unknown-name code, throws UnknownFieldException.
                val decodeElementIndex = composite.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        hasMediaBackup = composite.decodeBooleanElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        hasMedia = composite.decodeBooleanElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        hasAlbum = composite.decodeBooleanElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        hasWebDav = composite.decodeBooleanElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        hasComputerBackup = composite.decodeBooleanElement(descriptor, 4)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        allowShare = composite.decodeBooleanElement(descriptor, 5)
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        allowShareOfficeOnline = composite.decodeBooleanElement(descriptor, 6)
                        seenMask = seenMask or 64
                    }
                    7 -> {
                        hasRecycleBin = composite.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 128
                    }
                    8 -> {
                        hasShareBankIdAuth = composite.decodeBooleanElement(descriptor, 8)
                        seenMask = seenMask or 256
                    }
                    9 -> {
                        showHiddenFiles = composite.decodeBooleanElement(descriptor, 9)
                        seenMask = seenMask or 512
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Runs after all reads so the decoder finishes the structure before the object is built.
        composite.endStructure(descriptor)
        // The mask comes first, then the flags in descriptor order. For example, input holding
        // only hasMedia=true and showHiddenFiles=false gives mask 2 | 512 = 514, and the other
        // eight flags stay false.
        return LocalPolicyDTO(
            seenMask,
            hasMediaBackup,
            hasMedia,
            hasAlbum,
            hasWebDav,
            hasComputerBackup,
            allowShare,
            allowShareOfficeOnline,
            hasRecycleBin,
            hasShareBankIdAuth,
            showHiddenFiles
        )
    }
    override fun serialize(encoder: Encoder, value: LocalPolicyDTO) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // A false flag is written only when shouldEncodeElementDefault says defaults must be
        // encoded, while a true flag is always written. The same rule applies to every element
        // below, in index order.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.hasMediaBackup != false) {
            composite.encodeBooleanElement(descriptor, 0, value.hasMediaBackup)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.hasMedia != false) {
            composite.encodeBooleanElement(descriptor, 1, value.hasMedia)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.hasAlbum != false) {
            composite.encodeBooleanElement(descriptor, 2, value.hasAlbum)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.hasWebDav != false) {
            composite.encodeBooleanElement(descriptor, 3, value.hasWebDav)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.hasComputerBackup != false) {
            composite.encodeBooleanElement(descriptor, 4, value.hasComputerBackup)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.allowShare != false) {
            composite.encodeBooleanElement(descriptor, 5, value.allowShare)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.allowShareOfficeOnline != false) {
            composite.encodeBooleanElement(descriptor, 6, value.allowShareOfficeOnline)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.hasRecycleBin != false) {
            composite.encodeBooleanElement(descriptor, 7, value.hasRecycleBin)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.hasShareBankIdAuth != false) {
            composite.encodeBooleanElement(descriptor, 8, value.hasShareBankIdAuth)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.showHiddenFiles != false) {
            composite.encodeBooleanElement(descriptor, 9, value.showHiddenFiles)
        }
        composite.endStructure(descriptor)
    }
}
