/*
 * Converts RemoteFileShareDTO to and from a kotlinx.serialization structure of 20 elements, each
 * at a fixed position. The descriptor gives every element a name and an index. childSerializers
 * supplies one serializer per index in that same order. deserialize reads elements by those
 * indices into loose locals, then calls the class's constructor that takes a presence bitmask.
 * Decoding takes either the sequential path or an index-driven loop, and both call endStructure
 * before the object is built. Encoding hands the element writes to RemoteFileShareDTO.writeSelf,
 * between beginStructure and endStructure.
 */
package share.dto.serializers

import app.datetime.serializers.InstantSerializer
import app.datetime.units.Timestamp
import com.elrovel.features.share.data.remote.dto.RemoteFileShareDTO
import files.remote.dto.RemoteFileDto
import files.remote.dto.RemoteFileSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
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
 * The opt-in is required to use types from kotlinx.serialization.internal, such as
 * GeneratedSerializer and PluginGeneratedSerialDescriptor.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RemoteFileShareDTOSerializer : GeneratedSerializer<RemoteFileShareDTO> {
    /**
     * Index order here binds the whole object: element n's name must match childSerializers()[n]
     * and the n branch of deserialize, so inserting or reordering an entry shifts every later
     * index. All 20 elements are declared required. The count argument, 20, must equal the number
     * of addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.share.data.remote.dto.RemoteFileShareDTO", this, 20).apply {
            addElement("url", isOptional = false)
            addElement("pathFile", isOptional = false)
            addElement("id", isOptional = false)
            addElement("created", isOptional = false)
            addElement("accessed", isOptional = false)
            addElement("lastAccessed", isOptional = false)
            addElement("ownerId", isOptional = false)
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

    /**
     * Each position must line up with the descriptor index of the same number. Strings, ints,
     * booleans and timestamps use built-in serializers or InstantSerializer. The three set-valued
     * elements, at indices 8, 12 and 16, reuse entries from RemoteFileShareDTO.childSerializers,
     * which are the same entries deserialize reads with.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = RemoteFileShareDTO.childSerializers
        return arrayOf(
            String.serializer(),
            RemoteFileSerializer,
            String.serializer(),
            InstantSerializer,
            Int.serializer(),
            InstantSerializer,
            String.serializer(),
            String.serializer(),
            childSerializers[8],
            Int.serializer(),
            InstantSerializer,
            Boolean.serializer(),
            childSerializers[12],
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            childSerializers[16],
            Int.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
        )
    }

    /**
     * Elements are collected into locals and turned into a RemoteFileShareDTO only after
     * endStructure. Reference-typed locals start as null and primitives as 0 or false. An element
     * missing from the input therefore keeps that default, and its bit in seen stays clear. The
     * constructor receives seen as its first argument, ahead of every value.
     */
    override fun deserialize(decoder: Decoder): RemoteFileShareDTO {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = RemoteFileShareDTO.childSerializers
        var url: Any? = null
        var pathFile: Any? = null
        var id: Any? = null
        var created: Any? = null
        var accessed = 0
        var lastAccessed: Any? = null
        var ownerId: Any? = null
        var password: Any? = null
        var sentToEmails: Any? = null
        var accessLimit = 0
        var accessUntil: Any? = null
        var allowUpload = false
        var uploadNotificationEmails: Any? = null
        var uploadHideContents = false
        var mediaAllowDownload = false
        var allowComments = false
        var bankIDContacts: Any? = null
        var authMethod = 0
        var allowOfficeOnline = false
        var allowOfficeOnlineEdit = false
        // Bit n is set once element n has been decoded
        var seen = 0
        // Loop flag for the index-driven branch only; the sequential path never reads it.
        var shouldContinue = true
        // decodeSequentially returning true means the format supplies every element in descriptor
        // order with none skipped. The elements are then read straight from index 0 to 19, with
        // null as the previous value since nothing was decoded before.
        return if (composite.decodeSequentially()) {
            url = composite.decodeStringElement(descriptor, 0)
            pathFile = composite.decodeSerializableElement(
                descriptor,
                1,
                RemoteFileSerializer,
                null
            )
            id = composite.decodeStringElement(descriptor, 2)
            created = composite.decodeSerializableElement(descriptor, 3, InstantSerializer, null)
            accessed = composite.decodeIntElement(descriptor, 4)
            lastAccessed = composite.decodeSerializableElement(descriptor, 5, InstantSerializer, null)
            ownerId = composite.decodeStringElement(descriptor, 6)
            password = composite.decodeStringElement(descriptor, 7)
            sentToEmails = composite.decodeSerializableElement(descriptor, 8, childSerializers[8], null)
            accessLimit = composite.decodeIntElement(descriptor, 9)
            accessUntil = composite.decodeSerializableElement(descriptor, 10, InstantSerializer, null)
            allowUpload = composite.decodeBooleanElement(descriptor, 11)
            uploadNotificationEmails = composite.decodeSerializableElement(descriptor, 12, childSerializers[12], null)
            uploadHideContents = composite.decodeBooleanElement(descriptor, 13)
            mediaAllowDownload = composite.decodeBooleanElement(descriptor, 14)
            allowComments = composite.decodeBooleanElement(descriptor, 15)
            bankIDContacts = composite.decodeSerializableElement(descriptor, 16, childSerializers[16], null)
            authMethod = composite.decodeIntElement(descriptor, 17)
            allowOfficeOnline = composite.decodeBooleanElement(descriptor, 18)
            allowOfficeOnlineEdit = composite.decodeBooleanElement(descriptor, 19)
            // Every element was read, so all 20 low bits are set: (1 shl 20) - 1 = 1048575, which
            // is twenty ones in binary.
            seen = (1 shl 20) - 1
            // endStructure must follow the last element read and come before construction, so the
            // decoder closes the object before the DTO is built.
            composite.endStructure(descriptor)
            RemoteFileShareDTO(
                seen, url as String?, pathFile as RemoteFileDto?, id as String?, created as Timestamp?,
                accessed, lastAccessed as Timestamp?, ownerId as String?, password as String?,
                sentToEmails as Set<String>?, accessLimit, accessUntil as Timestamp?, allowUpload,
                uploadNotificationEmails as Set<String>?, uploadHideContents, mediaAllowDownload, allowComments,
                bankIDContacts as Set<String>?, authMethod, allowOfficeOnline, allowOfficeOnlineEdit
            )
        } else {
            // Reads elements in whatever order the input supplies them, until decodeElementIndex
            // returns DECODE_DONE. A repeated key overwrites the earlier value, and its bit is
            // simply set again.
            while (shouldContinue) {
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> shouldContinue = false
                    0 -> {
                        url = composite.decodeStringElement(descriptor, 0)
                        // Example: input holding only url and id sets bits 0 and 2, so seen ends
                        // as 1 + 4 = 5.
                        seen = seen or (1 shl 0)
                    }
                    1 -> {
                        // Serializable elements pass their current value as previousValue, so a
                        // format that supports merging can combine a repeated element with the one
                        // already decoded. On first sight that value is null.
                        pathFile = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            RemoteFileSerializer,
                            pathFile
                        )
                        seen = seen or (1 shl 1)
                    }
                    2 -> {
                        id = composite.decodeStringElement(descriptor, 2)
                        seen = seen or (1 shl 2)
                    }
                    3 -> {
                        created = composite.decodeSerializableElement(
                            descriptor,
                            3,
                            InstantSerializer,
                            created
                        )
                        seen = seen or (1 shl 3)
                    }
                    4 -> {
                        accessed = composite.decodeIntElement(descriptor, 4)
                        seen = seen or (1 shl 4)
                    }
                    5 -> {
                        lastAccessed = composite.decodeSerializableElement(
                            descriptor,
                            5,
                            InstantSerializer,
                            lastAccessed
                        )
                        seen = seen or (1 shl 5)
                    }
                    6 -> {
                        ownerId = composite.decodeStringElement(descriptor, 6)
                        seen = seen or (1 shl 6)
                    }
                    7 -> {
                        password = composite.decodeStringElement(descriptor, 7)
                        seen = seen or (1 shl 7)
                    }
                    8 -> {
                        sentToEmails = composite.decodeSerializableElement(
                            descriptor,
                            8,
                            childSerializers[8],
                            sentToEmails
                        )
                        seen = seen or (1 shl 8)
                    }
                    9 -> {
                        accessLimit = composite.decodeIntElement(descriptor, 9)
                        seen = seen or (1 shl 9)
                    }
                    10 -> {
                        accessUntil = composite.decodeSerializableElement(
                            descriptor,
                            10,
                            InstantSerializer,
                            accessUntil
                        )
                        seen = seen or (1 shl 10)
                    }
                    11 -> {
                        allowUpload = composite.decodeBooleanElement(descriptor, 11)
                        seen = seen or (1 shl 11)
                    }
                    12 -> {
                        uploadNotificationEmails = composite.decodeSerializableElement(
                            descriptor,
                            12,
                            childSerializers[12],
                            uploadNotificationEmails
                        )
                        seen = seen or (1 shl 12)
                    }
                    13 -> {
                        uploadHideContents = composite.decodeBooleanElement(descriptor, 13)
                        seen = seen or (1 shl 13)
                    }
                    14 -> {
                        mediaAllowDownload = composite.decodeBooleanElement(descriptor, 14)
                        seen = seen or (1 shl 14)
                    }
                    15 -> {
                        allowComments = composite.decodeBooleanElement(descriptor, 15)
                        seen = seen or (1 shl 15)
                    }
                    16 -> {
                        bankIDContacts = composite.decodeSerializableElement(
                            descriptor,
                            16,
                            childSerializers[16],
                            bankIDContacts
                        )
                        seen = seen or (1 shl 16)
                    }
                    17 -> {
                        authMethod = composite.decodeIntElement(descriptor, 17)
                        seen = seen or (1 shl 17)
                    }
                    18 -> {
                        allowOfficeOnline = composite.decodeBooleanElement(descriptor, 18)
                        seen = seen or (1 shl 18)
                    }
                    19 -> {
                        allowOfficeOnlineEdit = composite.decodeBooleanElement(descriptor, 19)
                        seen = seen or (1 shl 19)
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // Reached only after DECODE_DONE, so every element the input held has been consumed.
            composite.endStructure(descriptor)
            // Elements never seen stay null, 0 or false, and the nullable casts let those nulls
            // through. The constructor, which also gets the seen mask, decides whether absent
            // elements are acceptable. The Set<String>? casts are unchecked because of type
            // erasure.
            RemoteFileShareDTO(
                seen, url as String?, pathFile as RemoteFileDto?, id as String?, created as Timestamp?,
                accessed, lastAccessed as Timestamp?, ownerId as String?, password as String?,
                sentToEmails as Set<String>?, accessLimit, accessUntil as Timestamp?, allowUpload,
                uploadNotificationEmails as Set<String>?, uploadHideContents, mediaAllowDownload, allowComments,
                bankIDContacts as Set<String>?, authMethod, allowOfficeOnline, allowOfficeOnlineEdit
            )
        }
    }

    /**
     * The element writes are delegated to RemoteFileShareDTO.writeSelf, which gets the open
     * composite encoder and this descriptor. beginStructure must come before that call, and
     * endStructure must close the object after it.
     */
    override fun serialize(encoder: Encoder, value: RemoteFileShareDTO) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        RemoteFileShareDTO.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
