/*
 * Maps LocalWebUrlsDTO to and from eleven String elements through kotlinx.serialization. The
 * descriptor order defines each URL's index, and deserialize relies on that order in both the
 * sequential path and the index loop. It collects a bitmask of the elements read before calling
 * the LocalWebUrlsDTO constructor. serialize brackets LocalWebUrlsDTO.writeSelf with
 * beginStructure and endStructure, so the per-element writes happen inside that method.
 */
package app.config.serializers

import com.elrovel.features.configuration.data.local.dto.LocalWebUrlsDTO
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object LocalWebUrlsDTOSerializer : GeneratedSerializer<LocalWebUrlsDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.configuration.data.local.dto.LocalWebUrlsDTO", this, 11)
            .apply {
                // Every element is added with false, so none is marked optional.
                addElement("filesUrl", false)
                addElement("backupUrl", false)
                addElement("commonUrl", false)
                addElement("accountUrl", false)
                addElement("settingsUrl", false)
                addElement("backupManagementUrl", false)
                addElement("syncManagementUrl", false)
                addElement("supportUrl", false)
                addElement("wopiUrl", false)
                addElement("partnerUrl", false)
                addElement("retailerUrl", false)
            }
    /**
     * Eleven StringSerializer entries, one per descriptor element, in the same order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = StringSerializer
        return arrayOf<KSerializer<*>>(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer
        )
    }
    override fun deserialize(decoder: Decoder): LocalWebUrlsDTO {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // True only when the format supplies all eleven elements in index order.
        val decodeSequentially = composite.decodeSequentially()
        // Bit n is set once element n has been read.
        var seenMask = 0
        // Each URL starts as null, so any URL the input leaves out is still null when passed to
        // the constructor, with its bit clear in the mask.
        var filesUrl: String? = null
        var backupUrl: String? = null
        var commonUrl: String? = null
        var accountUrl: String? = null
        var settingsUrl: String? = null
        var backupManagementUrl: String? = null
        var syncManagementUrl: String? = null
        var supportUrl: String? = null
        var wopiUrl: String? = null
        var partnerUrl: String? = null
        var retailerUrl: String? = null
        if (decodeSequentially) {
            filesUrl = composite.decodeStringElement(descriptor, 0)
            backupUrl = composite.decodeStringElement(descriptor, 1)
            commonUrl = composite.decodeStringElement(descriptor, 2)
            accountUrl = composite.decodeStringElement(descriptor, 3)
            settingsUrl = composite.decodeStringElement(descriptor, 4)
            backupManagementUrl = composite.decodeStringElement(descriptor, 5)
            syncManagementUrl = composite.decodeStringElement(descriptor, 6)
            supportUrl = composite.decodeStringElement(descriptor, 7)
            wopiUrl = composite.decodeStringElement(descriptor, 8)
            partnerUrl = composite.decodeStringElement(descriptor, 9)
            retailerUrl = composite.decodeStringElement(descriptor, 10)
            // 2047 is bits 0 through 10, meaning all eleven elements were read.
            seenMask = 2047
        } else {
            var decodeElementIndex: Int
            var reading = true
            while (reading) {
                // -1 marks the end of the structure. Each index stores its string and sets bit 1
                // << index, so retailerUrl at index 10 adds 1024. A repeated index keeps the last
                // value, and any other index throws UnknownFieldException.
                decodeElementIndex = composite.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        filesUrl = composite.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        backupUrl = composite.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        commonUrl = composite.decodeStringElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        accountUrl = composite.decodeStringElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        settingsUrl = composite.decodeStringElement(descriptor, 4)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        backupManagementUrl = composite.decodeStringElement(descriptor, 5)
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        syncManagementUrl = composite.decodeStringElement(descriptor, 6)
                        seenMask = seenMask or 64
                    }
                    7 -> {
                        supportUrl = composite.decodeStringElement(descriptor, 7)
                        seenMask = seenMask or 128
                    }
                    8 -> {
                        wopiUrl = composite.decodeStringElement(descriptor, 8)
                        seenMask = seenMask or 256
                    }
                    9 -> {
                        partnerUrl = composite.decodeStringElement(descriptor, 9)
                        seenMask = seenMask or 512
                    }
                    10 -> {
                        retailerUrl = composite.decodeStringElement(descriptor, 10)
                        seenMask = seenMask or 1024
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the structure after all reads and before the object is built.
        composite.endStructure(descriptor)
        // The mask comes first, then the URLs in descriptor order. For example, input with only
        // filesUrl and wopiUrl gives mask 1 | 256 = 257.
        return LocalWebUrlsDTO(
            seenMask,
            filesUrl,
            backupUrl,
            commonUrl,
            accountUrl,
            settingsUrl,
            backupManagementUrl,
            syncManagementUrl,
            supportUrl,
            wopiUrl,
            partnerUrl,
            retailerUrl
        )
    }
    override fun serialize(encoder: Encoder, value: LocalWebUrlsDTO) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // writeSelf receives the composite encoder already opened here, along with the same
        // descriptor; the structure is closed only after it returns.
        LocalWebUrlsDTO.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
