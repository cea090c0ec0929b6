/*
 * Converts RemoteShareItemDTO to and from a kotlinx.serialization structure of 23 elements, each
 * at a fixed position. Indices 0 to 4 hold item fields: itemId, name, path, type and hasThumbnail.
 * Indices 5 to 22 carry the same names, in the same order, as elements 2 to 19 of
 * RemoteFileShareDTOSerializer. The descriptor, childSerializers and the branches of deserialize
 * all address elements by the same index, so they must change together. Decoding fills locals and
 * a presence bitmask, then builds the object after endStructure; encoding hands the writes to
 * RemoteShareItemDTO.writeSelf.
 */
package share.dto.serializers

import app.datetime.serializers.InstantSerializer
import app.datetime.units.Timestamp
import com.elrovel.features.share.data.remote.dto.RemoteShareItemDTO
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Opting in permits use of the internal GeneratedSerializer and PluginGeneratedSerialDescriptor
 * types.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RemoteShareItemDTOSerializer : GeneratedSerializer<RemoteShareItemDTO> {
    /**
     * The count, 23, must equal the number of addElement calls. isOptional = true marks indices
     * 11, 15 and 19 as optional in the descriptor, which formats consult. The remaining 20
     * elements are declared required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.share.data.remote.dto.RemoteShareItemDTO", this, 23).apply {
            addElement("itemId", isOptional = false)
            addElement("name", isOptional = false)
            addElement("path", isOptional = false)
            addElement("type", isOptional = false)
            addElement("hasThumbnail", isOptional = false)
            addElement("id", isOptional = false)
            addElement("created", isOptional = false)
            addElement("accessed", isOptional = false)
            addElement("lastAccessed", isOptional = false)
            addElement("ownerId", isOptional = false)
            addElement("password", isOptional = false)
            addElement("sentToEmails", isOptional = true)
            addElement("accessLimit", isOptional = false)
            addElement("accessUntil", isOptional = false)
            addElement("allowUpload", isOptional = false)
            addElement("uploadNotificationEmails", isOptional = true)
            addElement("uploadHideContents", isOptional = false)
            addElement("mediaAllowDownload", isOptional = false)
            addElement("allowComments", isOptional = false)
            addElement("bankIDContacts", isOptional = true)
            addElement("authMethod", isOptional = false)
            addElement("allowOfficeOnline", isOptional = false)
            addElement("allowOfficeOnlineEdit", isOptional = false)
        }

    /**
     * Positions 11, 15 and 19 wrap the companion's set serializers in .nullable, so those elements
     * accept either a set or an explicit null. Every other position uses a non-null serializer.
     * Position 3, type, is a plain Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = RemoteShareItemDTO.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            String.serializer(),
            InstantSerializer,
            Int.serializer(),
            InstantSerializer,
            String.serializer(),
            String.serializer(),
            childSerializers[11].nullable,
            Int.serializer(),
            InstantSerializer,
            Boolean.serializer(),
            childSerializers[15].nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            childSerializers[19].nullable,
            Int.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
        )
    }

    /**
     * Reference-typed locals start as null and primitives as 0 or false. seen records which of the
     * 23 elements were actually read and goes to the constructor as its first argument.
     */
    override fun deserialize(decoder: Decoder): RemoteShareItemDTO {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = RemoteShareItemDTO.childSerializers
        var itemId: Any? = null
        var name: Any? = null
        var path: Any? = null
        var type = 0
        var hasThumbnail = false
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
        var shouldContinue = true
        // On the sequential path the format supplies every element in index order, so all 23 are
        // read in a fixed sequence with no previous value.
        return if (composite.decodeSequentially()) {
            itemId = composite.decodeStringElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            path = composite.decodeStringElement(descriptor, 2)
            type = composite.decodeIntElement(descriptor, 3)
            hasThumbnail = composite.decodeBooleanElement(descriptor, 4)
            id = composite.decodeStringElement(descriptor, 5)
            created = composite.decodeSerializableElement(descriptor, 6, InstantSerializer, null)
            accessed = composite.decodeIntElement(descriptor, 7)
            lastAccessed = composite.decodeSerializableElement(descriptor, 8, InstantSerializer, null)
            ownerId = composite.decodeStringElement(descriptor, 9)
            password = composite.decodeStringElement(descriptor, 10)
            // decodeNullableSerializableElement accepts an explicit null for this set. The
            // required object elements, such as the timestamps, go through
            // decodeSerializableElement instead.
            sentToEmails = composite.decodeNullableSerializableElement(descriptor, 11, childSerializers[11], null)
            accessLimit = composite.decodeIntElement(descriptor, 12)
            accessUntil = composite.decodeSerializableElement(descriptor, 13, InstantSerializer, null)
            allowUpload = composite.decodeBooleanElement(descriptor, 14)
            uploadNotificationEmails = composite.decodeNullableSerializableElement(descriptor, 15, childSerializers[15], null)
            uploadHideContents = composite.decodeBooleanElement(descriptor, 16)
            mediaAllowDownload = composite.decodeBooleanElement(descriptor, 17)
            allowComments = composite.decodeBooleanElement(descriptor, 18)
            bankIDContacts = composite.decodeNullableSerializableElement(descriptor, 19, childSerializers[19], null)
            authMethod = composite.decodeIntElement(descriptor, 20)
            allowOfficeOnline = composite.decodeBooleanElement(descriptor, 21)
            allowOfficeOnlineEdit = composite.decodeBooleanElement(descriptor, 22)
            // (1 shl 23) - 1 = 8388607, which sets the 23 low bits, one per element.
            seen = (1 shl 23) - 1
            // endStructure closes the object after the last element and before construction.
            composite.endStructure(descriptor)
            RemoteShareItemDTO(
                seen, itemId as String?, name as String?, path as String?,
                type, hasThumbnail, id as String?, created as Timestamp?,
                accessed, lastAccessed as Timestamp?, ownerId as String?,
                password as String?, sentToEmails as Set<String>?,
                accessLimit, accessUntil as Timestamp?,
                allowUpload, uploadNotificationEmails as Set<String>?,
                uploadHideContents, mediaAllowDownload, allowComments,
                bankIDContacts as Set<String>?, authMethod,
                allowOfficeOnline, allowOfficeOnlineEdit

            )
        } else {
            // Elements arrive in input order until DECODE_DONE. Example: if only bankIDContacts is
            // left out, bit 19 (524288) stays clear, so seen = 8388607 - 524288 = 7864319 and
            // bankIDContacts stays null.
            while (shouldContinue) {
                // An index outside 0 to 22 ends decoding with UnknownFieldException.
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> shouldContinue = false
                    0 -> {
                        itemId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or (1 shl 0)
                    }
                    1 -> {
                        name = composite.decodeStringElement(descriptor, 1)
                        seen = seen or (1 shl 1)
                    }
                    2 -> {
                        path = composite.decodeStringElement(descriptor, 2)
                        seen = seen or (1 shl 2)
                    }
                    3 -> {
                        type = composite.decodeIntElement(descriptor, 3)
                        seen = seen or (1 shl 3)
                    }
                    4 -> {
                        hasThumbnail = composite.decodeBooleanElement(descriptor, 4)
                        seen = seen or (1 shl 4)
                    }
                    5 -> {
                        id = composite.decodeStringElement(descriptor, 5)
                        seen = seen or (1 shl 5)
                    }
                    6 -> {
                        // The value from an earlier occurrence of the same key is passed as
                        // previousValue; it is null the first time.
                        created = composite.decodeSerializableElement(descriptor, 6, InstantSerializer, created)
                        seen = seen or (1 shl 6)
                    }
                    7 -> {
                        accessed = composite.decodeIntElement(descriptor, 7)
                        seen = seen or (1 shl 7)
                    }
                    8 -> {
                        lastAccessed =
                            composite.decodeSerializableElement(descriptor, 8, InstantSerializer, lastAccessed)
                        seen = seen or (1 shl 8)
                    }
                    9 -> {
                        ownerId = composite.decodeStringElement(descriptor, 9)
                        seen = seen or (1 shl 9)
                    }
                    10 -> {
                        password = composite.decodeStringElement(descriptor, 10)
                        seen = seen or (1 shl 10)
                    }
                    11 -> {
                        // An explicit null in the input stores null here yet still sets bit 11.
                        // The constructor can therefore tell a null element from an absent one.
                        sentToEmails =
                            composite.decodeNullableSerializableElement(descriptor, 11, childSerializers[11], sentToEmails)
                        seen = seen or (1 shl 11)
                    }
                    12 -> {
                        accessLimit = composite.decodeIntElement(descriptor, 12)
                        seen = seen or (1 shl 12)
                    }
                    13 -> {
                        accessUntil =
                            composite.decodeSerializableElement(descriptor, 13, InstantSerializer, accessUntil)
                        seen = seen or (1 shl 13)
                    }
                    14 -> {
                        allowUpload =
                            composite.decodeBooleanElement(descriptor, 14)
                        seen = seen or (1 shl 14)
                    }
                    15 -> {
                        uploadNotificationEmails =
                            composite.decodeNullableSerializableElement(descriptor, 15, childSerializers[15], uploadNotificationEmails)
                        seen = seen or (1 shl 15)
                    }
                    16 -> {
                        uploadHideContents =
                            composite.decodeBooleanElement(descriptor, 16)
                        seen = seen or (1 shl 16)
                    }
                    17 -> {
                        mediaAllowDownload =
                            composite.decodeBooleanElement(descriptor, 17)
                        seen = seen or (1 shl 17)
                    }
                    18 -> {
                        allowComments =
                            composite.decodeBooleanElement(descriptor, 18)
                        seen = seen or (1 shl 18)
                    }
                    19 -> {
                        bankIDContacts =
                            composite.decodeNullableSerializableElement(descriptor, 19, childSerializers[19], bankIDContacts)
                        seen = seen or (1 shl 19)
                    }
                    20 -> {
                        authMethod = composite.decodeIntElement(descriptor, 20)
                        seen = seen or (1 shl 20)
                    }
                    21 -> {
                        allowOfficeOnline =
                            composite.decodeBooleanElement(descriptor, 21)
                        seen = seen or (1 shl 21)
                    }
                    22 -> {
                        allowOfficeOnlineEdit =
                            composite.decodeBooleanElement(descriptor, 22)
                        seen = seen or (1 shl 22)
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
            // Runs only after DECODE_DONE, once every element the input held has been consumed.
            composite.endStructure(descriptor)
            // Unread elements reach the constructor as null, 0 or false with their bit clear. The
            // Set<String>? casts are unchecked because of type erasure.
            RemoteShareItemDTO(
                seen, itemId as String?, name as String?, path as String?,
                type, hasThumbnail, id as String?, created as Timestamp?,
                accessed, lastAccessed as Timestamp?, ownerId as String?,
                password as String?, sentToEmails as Set<String>?,
                accessLimit, accessUntil as Timestamp?,
                allowUpload, uploadNotificationEmails as Set<String>?,
                uploadHideContents, mediaAllowDownload, allowComments,
                bankIDContacts as Set<String>?, authMethod,
                allowOfficeOnline, allowOfficeOnlineEdit

            )
        }
    }

    /**
     * writeSelf receives the composite encoder already opened by beginStructure, along with this
     * descriptor. It must write its elements before endStructure closes the object.
     */
    override fun serialize(encoder: Encoder, value: RemoteShareItemDTO) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        RemoteShareItemDTO.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
