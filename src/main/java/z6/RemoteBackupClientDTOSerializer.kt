/*
 * Converts RemoteBackupClientDTO to and from any kotlinx.serialization format as eight named
 * elements, and their order in the descriptor fixes their indices 0 to 7. The descriptor,
 * childSerializers and both decode paths must list the elements in that same order, because each
 * path refers to elements only by index. Decoding either reads all eight in order or loops over
 * whatever indices the format reports. Each element read sets a bit in a mask, and the mask goes
 * to the DTO constructor with the values. Encoding is delegated to
 * RemoteBackupClientDTO.writeSelf, between beginStructure and endStructure.
 */
package z6

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientDTO
import app.datetime.units.k_2
import x8.d_2

internal object RemoteBackupClientDTOSerializer : GeneratedSerializer<RemoteBackupClientDTO> {
    /**
     * Every element is added as non-optional, and each addElement position is the index used by
     * the decode calls, so folderId is 0 and name is 7.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientDTO", this, 8).apply {
            addElement("folderId", isOptional = false)
            addElement("settings", isOptional = false)
            addElement("created", isOptional = false)
            addElement("userId", isOptional = false)
            addElement("lastConnect", isOptional = false)
            addElement("version", isOptional = false)
            addElement("id", isOptional = false)
            addElement("name", isOptional = false)
        }


    /**
     * Entries line up with descriptor indices: index 1 uses the nested settings serializer, and
     * indices 2 and 4 both use d_2.a, the same serializers the decode paths pass.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            RemoteBackupClientSettingsDTOSerializer,
            d_2.a,
            StringSerializer,
            d_2.a,
            StringSerializer,
            StringSerializer,
            StringSerializer
        )

    override fun deserialize(decoder: Decoder): RemoteBackupClientDTO {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit n is set once element n has been read
        var bitMask = 0
        var folderId: String? = null
        var settings: RemoteBackupClientSettingsDTO? = null
        var created: k_2? = null
        var userId: String? = null
        var lastConnect: k_2? = null
        var version: String? = null
        var id: String? = null
        var name: String? = null

        // Formats that promise every element in declaration order take this branch. It reads all
        // eight without asking for indices and so sets every bit, giving 0xFF.
        if (composite.decodeSequentially()) {
            folderId = composite.decodeStringElement(desc, 0)
            settings = composite.decodeSerializableElement(desc, 1, RemoteBackupClientSettingsDTOSerializer)
            created = composite.decodeSerializableElement(desc, 2, d_2.a) as k_2
            userId = composite.decodeStringElement(desc, 3)
            lastConnect = composite.decodeSerializableElement(desc, 4, d_2.a) as k_2
            version = composite.decodeStringElement(desc, 5)
            id = composite.decodeStringElement(desc, 6)
            name = composite.decodeStringElement(desc, 7)
            bitMask = 0xFF
        } else {
            // Otherwise keys may arrive in any order or not at all, and the loop runs until the
            // decoder reports DECODE_DONE. An element never seen stays null and its bit stays
            // clear; input holding only folderId and name ends with bitMask 0x1 or 0x80 = 0x81.
            var d = true
            while (d) {
                // Any index other than DECODE_DONE or 0 to 7 reaches the else branch and aborts
                // decoding with UnknownFieldException.
                when (val index = composite.decodeElementIndex(desc)) {
                    DECODE_DONE -> d = false
                    0 -> {
                        folderId = composite.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        // The settings value read so far, null unless the key repeats, is handed
                        // to the decoder as the previous value.
                        settings = composite.decodeSerializableElement(desc, 1, RemoteBackupClientSettingsDTOSerializer, settings)
                        bitMask = bitMask or 0x2
                    }
                    2 -> {
                        created = composite.decodeSerializableElement(desc, 2, d_2.a, created) as k_2
                        bitMask = bitMask or 0x4
                    }
                    3 -> {
                        userId = composite.decodeStringElement(desc, 3)
                        bitMask = bitMask or 0x8
                    }
                    4 -> {
                        lastConnect = composite.decodeSerializableElement(desc, 4, d_2.a, lastConnect) as k_2
                        bitMask = bitMask or 0x10
                    }
                    5 -> {
                        version = composite.decodeStringElement(desc, 5)
                        bitMask = bitMask or 0x20
                    }
                    6 -> {
                        id = composite.decodeStringElement(desc, 6)
                        bitMask = bitMask or 0x40
                    }
                    7-> {
                        name = composite.decodeStringElement(desc, 7)
                        bitMask = bitMask or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }

            }
        }

        // Closes the structure opened by beginStructure above, so the two calls must stay paired
        // around all element reads.
        composite.endStructure(desc)
        // The mask comes first and the values follow in descriptor order, so an absent element
        // arrives as null with its bit clear.
        return RemoteBackupClientDTO(bitMask, folderId, settings, created, userId, lastConnect, version, id, name)
    }

    override fun serialize(encoder: Encoder, value: RemoteBackupClientDTO) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Writing the fields is delegated to the DTO's writeSelf, which receives the open
        // composite encoder and this descriptor.
        RemoteBackupClientDTO.writeSelf(value, composite, desc)
        composite.endStructure(desc)
    }
}
