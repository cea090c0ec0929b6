/*
 * Converts RemoteBackupClientsDTO, a clients list plus two license counts, to and from
 * kotlinx.serialization formats. The clients element uses the serializer stored first in
 * RemoteBackupClientsDTO.childSerializers. childSerializers here and both decode paths read that
 * shared entry rather than building their own, while the two counts use IntSerializer. Decoding
 * records the elements it read in a three-bit mask for the constructor, and encoding goes through
 * RemoteBackupClientsDTO.writeSelf.
 */
package z6

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientDTO
import com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientsDTO

internal object RemoteBackupClientsDTOSerializer : GeneratedSerializer<RemoteBackupClientsDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientsDTO", this, 3).apply {
            addElement("clients", false)
            addElement("numberOfLicenses", false)
            addElement("availableLicenses", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        RemoteBackupClientsDTO.childSerializers[0],
        IntSerializer, IntSerializer
    )

    override fun deserialize(decoder: Decoder): RemoteBackupClientsDTO {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Fetched once, so both decode paths read clients with the same entry that
        // childSerializers reports for index 0.
        val childSerializers = RemoteBackupClientsDTO.childSerializers
        // Bit n is set once element n has been read
        var bitMask = 0
        var clients: List<RemoteBackupClientDTO>? = null
        // Counts default to 0 when absent, so only bits 0x2 and 0x4 tell an absent count from a
        // real zero.
        var numberOfLicenses = 0
        var availableLicenses = 0

        if (composite.decodeSequentially()) {
            // The shared entry is typed loosely, so its result is cast to
            // List<RemoteBackupClientDTO>. Because of generic erasure, this cast does not check
            // the element type.
            clients = composite.decodeSerializableElement(desc, 0, childSerializers[0]) as List<RemoteBackupClientDTO>
            numberOfLicenses = composite.decodeIntElement(desc, 1)
            availableLicenses = composite.decodeIntElement(desc, 2)
            bitMask = 0x7
        } else {
            var d = true
            while (d) {
                when (val index = composite.decodeElementIndex(desc)) {
                    DECODE_DONE -> d = false
                    0 -> {
                        // A repeated clients key passes the list read so far to the decoder as the
                        // previous value. Input with clients and availableLicenses but no
                        // numberOfLicenses ends with mask 0x1 or 0x4 = 0x5.
                        clients = composite.decodeSerializableElement(desc, 0, childSerializers[0], clients) as List<RemoteBackupClientDTO>
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        numberOfLicenses = composite.decodeIntElement(desc, 1)
                        bitMask = bitMask or 0x2
                    }
                    2 -> {
                        availableLicenses = composite.decodeIntElement(desc, 2)
                        bitMask = bitMask or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(desc)
        // clients stays null if its key never appeared, and bit 0x1 is then clear in the mask
        // handed to the constructor.
        return RemoteBackupClientsDTO(bitMask, clients, numberOfLicenses, availableLicenses)
    }

    override fun serialize(encoder: Encoder, value: RemoteBackupClientsDTO) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        RemoteBackupClientsDTO.writeSelf(value, composite, desc)
        composite.endStructure(desc)
    }
}
