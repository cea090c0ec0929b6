/*
 * Serializer for RemoteIndexDTO, a structure holding one required int named index. Decoding reads
 * that int in either sequential or index-driven mode. It then hands the constructor a mask whose
 * bit 0 shows whether the int arrived. Encoding writes the int directly instead of going through a
 * writeSelf helper.
 */
package files.remote.dto

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object RemoteIndexDtoSerializer : GeneratedSerializer<RemoteIndexDTO> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.files.data.remote.dto.RemoteIndexDTO", this, 1).apply {
            addElement("index", false)
        }

    override fun deserialize(decoder: Decoder): RemoteIndexDTO {
        // Bit for element 0 in the seen mask.
        val indexNo0 = 0x00000001
        val desc = descriptor
        // Descriptor position of the index element, also used as a case label in the loop.
        val detect_index = 0
        val startStructure = decoder.beginStructure(desc)
        // Bit mask of the elements found in the input, checked by the constructor
        var detect_pid: Int
        var index = 0
        detect_pid = 0
        if (startStructure.decodeSequentially()) {
            index = startStructure.decodeIntElement(desc, detect_index)
            detect_pid = detect_pid or indexNo0
        } else {
            var detect_rs: Int
            do {
                detect_rs = startStructure.decodeElementIndex(desc)
                when (detect_rs) {
                    // Matches element 0; any index other than 0 or -1 throws
                    // UnknownFieldException.
                    detect_index -> {
                        index = startStructure.decodeIntElement(desc, detect_index)
                        detect_pid = detect_pid or indexNo0
                    }
                    -1 -> break
                    else -> throw UnknownFieldException(detect_rs)
                }
            } while (true)
        }
        startStructure.endStructure(desc)
        // If index never appeared, detect_pid stays 0 and index keeps its starting value of 0.
        return RemoteIndexDTO(detect_pid, index)
    }

    override fun serialize(encoder: Encoder, value: RemoteIndexDTO) {
        val desc = descriptor
        val startStructure = encoder.beginStructure(desc)
        // Always writes the index, with no check for a default value.
        startStructure.encodeIntElement(desc, 0, value.index)
        startStructure.endStructure(desc)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(Int.serializer())
    }

}
