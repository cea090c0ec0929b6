/*
 * Converts RemoteBankIDContactDTO to and from a serialized structure with two required string
 * elements, name at index 0 and ssn at index 1. The descriptor fixes those indices, and
 * childSerializers supplies a string serializer for each. deserialize reads the elements in
 * sequential or indexed mode while recording which ones were seen. serialize hands the writing to
 * the DTO's own writeSelf.
 */
package share.dto.serializers

import com.elrovel.features.share.data.remote.dto.RemoteBankIDContactDTO
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object RemoteBankIDContactDTOSerializer: GeneratedSerializer<RemoteBankIDContactDTO> {
    /**
     * Built lazily, once, on first use; the element count of 2 must match the number of addElement
     * calls, whose order defines the indices.
     */
    override val descriptor: SerialDescriptor by lazy {
        PluginGeneratedSerialDescriptor("com.elrovel.features.share.data.remote.dto.RemoteBankIDContactDTO", this, 2).apply {
            addElement("name", isOptional = false)
            addElement("ssn", isOptional = false)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer)
    }

    override fun deserialize(decoder: Decoder): RemoteBankIDContactDTO {
        lateinit var ret: RemoteBankIDContactDTO
        decoder.beginStructure(descriptor).run {
            var _name: String? = null
            var _ssn: String? = null
            // bit mask of the elements that were read
            var fieldsCounter = 0

            // In sequential mode the format promises every element in declaration order, so both
            // strings are read directly and the mask is set to 3, which is bits 0 and 1.
            if (decodeSequentially()) {
                _name = decodeStringElement(descriptor,0)
                _ssn = decodeStringElement(descriptor,1)
                fieldsCounter = 3
            } else {
                // In indexed mode, elements may arrive in any order or be absent; name sets bit 1
                // and ssn sets bit 2, so input with only ssn leaves the mask at 2.
                loop@ while (true) {
                    val index = decodeElementIndex(descriptor)
                    // Any index other than 0, 1 or DECODE_DONE throws UnknownFieldException, so
                    // extra fields reaching here are rejected.
                    when (index) {
                        0 -> {
                            _name = decodeStringElement(descriptor, 0)
                            fieldsCounter = fieldsCounter or 1
                        }
                        1 -> {
                            _ssn = decodeStringElement(descriptor, 1)
                            fieldsCounter = fieldsCounter or 2
                        }
                        CompositeDecoder.DECODE_DONE -> {
                            break@loop
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // The structure is closed after the last element read and before the DTO is built.
            endStructure(descriptor)
            // Values may still be null here; the mask, passed along with them, is what records
            // which strings actually arrived.
            ret = RemoteBankIDContactDTO(_name, fieldsCounter, _ssn)
        }
        return ret
    }

    override fun serialize(encoder: Encoder, value: RemoteBankIDContactDTO) {
        encoder.beginStructure(descriptor).run {
            RemoteBankIDContactDTO.writeSelf(value, this, descriptor)
            endStructure(descriptor)
        }
    }
}
