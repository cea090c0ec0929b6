/*
 * Reads and writes RemoteBackupClientSettingsDTO as two booleans, alertsEnabled at index 0 and
 * reportsEnabled at index 1, in any kotlinx.serialization format. Decoding records which of the
 * two it read in a two-bit mask that it passes to the constructor. Encoding writes both elements
 * on every call.
 */
package z6

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object RemoteBackupClientSettingsDTOSerializer : GeneratedSerializer<RemoteBackupClientSettingsDTO> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrovel.features.more.computer_backup.data.remote.dto.RemoteBackupClientSettingsDTO",
            this, 2).apply {
            addElement("alertsEnabled", false)
            addElement("reportsEnabled", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer, BooleanSerializer)

    override fun deserialize(decoder: Decoder): RemoteBackupClientSettingsDTO {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit n is set once element n has been read
        var bitMask = 0
        // Missing elements stay false, so only the mask tells an absent key apart from an explicit
        // false.
        var alerts = false
        var reports = false

        // A sequential decoder yields both elements in order, so the mask becomes 0x3.
        if (composite.decodeSequentially()) {
            alerts = composite.decodeBooleanElement(desc, 0)
            reports = composite.decodeBooleanElement(desc, 1)
            bitMask = 0x3
        } else {
            var d = true
            while (d) {
                // With keyed input that holds only reportsEnabled, the loop sets just bit 0x2. Any
                // index other than DECODE_DONE, 0 or 1 throws UnknownFieldException.
                when (val index = composite.decodeElementIndex(desc)) {
                    DECODE_DONE -> d = false
                    0 -> {
                        alerts = composite.decodeBooleanElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        reports = composite.decodeBooleanElement(desc, 1)
                        bitMask = bitMask or 0x2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(desc)
        return RemoteBackupClientSettingsDTO(bitMask, alerts, reports)
    }

    override fun serialize(encoder: Encoder, value: RemoteBackupClientSettingsDTO) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Both values are written on every call, in descriptor order, so the output always carries
        // both keys.
        composite.encodeBooleanElement(desc, 0, value.alertsEnabled)
        composite.encodeBooleanElement(desc, 1, value.reportsEnabled)
        composite.endStructure(desc)
    }
}
