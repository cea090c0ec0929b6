/*
 * Converts RemoteCreateFileShareRequestDTO to and from a serialized structure of fourteen required
 * elements. These cover the file id and password, email sets, access limits and expiry, upload,
 * comment and office flags, contacts and an auth method. The descriptor fixes each element's
 * index, and childSerializers returns one serializer per index. deserialize fills local variables
 * in either sequential or indexed mode, keeps a bit per element read, and passes that mask with
 * the values to the DTO constructor. serialize opens the structure and lets the DTO's writeSelf
 * write the elements.
 */
package share.dto.serializers

import com.elrovel.features.share.data.remote.dto.RemoteBankIDContactDTO
import com.elrovel.features.share.data.remote.dto.RemoteCreateFileShareRequestDTO
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object RemoteCreateFileShareRequestDTOSerializer: GeneratedSerializer<RemoteCreateFileShareRequestDTO> {

    /**
     * The order of these addElement calls sets indices 0 to 13, and that order must match
     * childSerializers, the branches in deserialize and the constructor argument order.
     */
    override val descriptor: SerialDescriptor by lazy {
        PluginGeneratedSerialDescriptor("com.elrovel.features.share.data.remote.dto.RemoteCreateFileShareRequestDTO", this, 14).apply {
            addElement("fileId", isOptional = false)
            addElement("password", isOptional = false)
            addElement("sentToEmails", isOptional = false)
            addElement("accessLimit", isOptional = false)
            addElement("accessUntil", isOptional = false)
            addElement("allowUpload", isOptional = false)
            addElement("uploadNotificationEmails", isOptional = false)
            addElement("uploadHideContents", isOptional = false)
            addElement("mediaAllowDownload", isOptional = false)
            addElement("allowComments", isOptional = false)
            addElement("bankIDContacts", isOptional = false)
            addElement("authMethod", isOptional = false)
            addElement("allowOfficeOnline", isOptional = false)
            addElement("allowOfficeOnlineEdit", isOptional = false)
        }
    }

    /**
     * Positions mirror descriptor indices; the sets at 2, 6 and 10 take their serializers from the
     * DTO's own table, and index 4 reads an Instant as an ISO-8601 string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            RemoteCreateFileShareRequestDTO.childSerializers[2],
            IntSerializer,
            InstantIso8601Serializer,
            BooleanSerializer,
            RemoteCreateFileShareRequestDTO.childSerializers[6],
            BooleanSerializer,
            BooleanSerializer,
            BooleanSerializer,
            RemoteCreateFileShareRequestDTO.childSerializers[10],
            IntSerializer,
            BooleanSerializer,
            BooleanSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): RemoteCreateFileShareRequestDTO {
        lateinit var ret: RemoteCreateFileShareRequestDTO
        decoder.beginStructure(descriptor).run {
            var _fileId: String? = null
            var _password: String? = null
            var _sentToEmails: Set<String>? = null
            // Int and Boolean locals start at 0 or false, so a missing element yields that
            // default; only the mask shows whether it was present.
            var _accessLimit = 0
            var _accessUntil: Instant? = null
            var _allowUpload = false
            var _uploadNotificationEmails: Set<String>? = null
            var _uploadHideContents = false
            var _mediaAllowDownload = false
            var _allowComments = false
            var _bankIDContacts: Set<RemoteBankIDContactDTO>? = null
            var _authMethod: Int = 0
            var _allowOfficeOnline = false
            var _allowOfficeOnlineEdit = false

            // bit mask of the elements that were read
            var fieldsCounter = 0

            // In sequential mode all fourteen elements are read in index order with no index
            // lookups; each serializable element gets null as its previous value because it is
            // read once.
            if (decodeSequentially()) {
                _fileId = decodeStringElement(descriptor,0)
                _password = decodeStringElement(descriptor,1)
                // The cast back to a set is unchecked, because the child serializer comes from an
                // untyped table.
                _sentToEmails = decodeSerializableElement(descriptor,2,RemoteCreateFileShareRequestDTO.childSerializers[2],null) as Set<String>?
                _accessLimit = decodeIntElement(descriptor,3)
                _accessUntil = decodeSerializableElement(descriptor,4, InstantIso8601Serializer,null)
                _allowUpload = decodeBooleanElement(descriptor,5)
                _uploadNotificationEmails = decodeSerializableElement(descriptor,6,RemoteCreateFileShareRequestDTO.childSerializers[6],null) as Set<String>?
                _uploadHideContents = decodeBooleanElement(descriptor,7)
                _mediaAllowDownload = decodeBooleanElement(descriptor, 8)
                _allowComments = decodeBooleanElement(descriptor, 9)
                _bankIDContacts = decodeSerializableElement(descriptor, 10,RemoteCreateFileShareRequestDTO.childSerializers[10],null) as Set<RemoteBankIDContactDTO>?
                _authMethod = decodeIntElement(descriptor, 11)
                _allowOfficeOnline = decodeBooleanElement(descriptor, 12)
                _allowOfficeOnlineEdit = decodeBooleanElement(descriptor, 13)
                // 16383 is 2^14 − 1, meaning bits 0 through 13 are all set, because every element
                // was read.
                fieldsCounter = 16383
            } else {
                loop@ while (true) {
                    // Indexed mode asks the decoder for the next element index until DECODE_DONE,
                    // so fields can come in any order.
                    val index = decodeElementIndex(descriptor)
                    // Index n sets bit 1 shl n; for example, accessLimit at index 3 sets 8, and
                    // allowOfficeOnlineEdit at index 13 sets 8192.
                    when (index) {
                        0 -> {
                            _fileId = decodeStringElement(descriptor, 0)
                            fieldsCounter = fieldsCounter or 1
                        }
                        1 -> {
                            _password = decodeStringElement(descriptor, 1)
                            fieldsCounter = fieldsCounter or 2
                        }
                        2 -> {
                            // The current value is passed as previousValue, so the decoder has
                            // what was already read if this element appears again.
                            _sentToEmails = decodeSerializableElement(descriptor, 2,RemoteCreateFileShareRequestDTO.childSerializers[2], _sentToEmails) as Set<String>?
                            fieldsCounter = fieldsCounter or 4
                        }
                        3 -> {
                            _accessLimit = decodeIntElement(descriptor, 3)
                            fieldsCounter = fieldsCounter or 8
                        }
                        4 -> {
                            // accessUntil is decoded as an ISO-8601 timestamp into an Instant; the
                            // prior value is passed along as for the sets.
                            _accessUntil = decodeSerializableElement(descriptor, 4, InstantIso8601Serializer, _accessUntil)
                            fieldsCounter = fieldsCounter or 16
                        }
                        5 -> {
                            _allowUpload = decodeBooleanElement(descriptor, 5)
                            fieldsCounter = fieldsCounter or 32
                        }
                        6 -> {
                            _uploadNotificationEmails = decodeSerializableElement(descriptor, 6,RemoteCreateFileShareRequestDTO.childSerializers[6], _uploadNotificationEmails) as Set<String>?
                            fieldsCounter = fieldsCounter or 64
                        }
                        7 -> {
                            _uploadHideContents = decodeBooleanElement(descriptor, 7)
                            fieldsCounter = fieldsCounter or 128
                        }
                        8 -> {
                            _mediaAllowDownload = decodeBooleanElement(descriptor, 8)
                            fieldsCounter = fieldsCounter or 256
                        }
                        9 -> {
                            _allowComments = decodeBooleanElement(descriptor, 9)
                            fieldsCounter = fieldsCounter or 512
                        }
                        10 -> {
                            // The contacts set is decoded through the DTO's table entry at index
                            // 10, then cast like the email sets.
                            _bankIDContacts = decodeSerializableElement(descriptor, 10,RemoteCreateFileShareRequestDTO.childSerializers[10], _bankIDContacts) as Set<RemoteBankIDContactDTO>?
                            fieldsCounter = fieldsCounter or 1024
                        }
                        11 -> {
                            // authMethod is a plain Int here, and any value the input carries is
                            // accepted.
                            _authMethod = decodeIntElement(descriptor, 11)
                            fieldsCounter = fieldsCounter or 2048
                        }
                        12 -> {
                            _allowOfficeOnline = decodeBooleanElement(descriptor, 12)
                            fieldsCounter = fieldsCounter or 4096
                        }
                        13 -> {
                            _allowOfficeOnlineEdit = decodeBooleanElement(descriptor, 13)
                            fieldsCounter = fieldsCounter or 8192
                        }
                        // DECODE_DONE ends the loop; any other unlisted index throws
                        // UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> {
                            break@loop
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // The structure is closed only after the loop or the sequential reads finish, and
            // before the DTO is built.
            endStructure(descriptor)

            // The mask comes first, then the values in descriptor order; for input holding only
            // fileId and password, the mask is 3 and every other argument keeps its null, 0 or
            // false default.
            ret = RemoteCreateFileShareRequestDTO(
                fieldsCounter,
                _fileId,
                _password,
                _sentToEmails,
                _accessLimit,
                _accessUntil,
                _allowUpload,
                _uploadNotificationEmails,
                _uploadHideContents,
                _mediaAllowDownload,
                _allowComments,
                _bankIDContacts,
                _authMethod,
                _allowOfficeOnline,
                _allowOfficeOnlineEdit
            )
        }
        return ret
    }

    override fun serialize(encoder: Encoder, value: RemoteCreateFileShareRequestDTO) {
        encoder.beginStructure(descriptor).run {
            // writeSelf writes the elements using this descriptor, so its indices must agree with
            // the ones declared above.
            RemoteCreateFileShareRequestDTO.writeSelf(value, this, descriptor)
            endStructure(descriptor)
        }
    }
}
