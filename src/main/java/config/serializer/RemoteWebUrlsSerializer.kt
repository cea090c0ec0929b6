// The plugin-generated descriptor and string serializer are published-internal in kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package config.serializer

import com.elrovel.features.configuration.data.remote.dto.RemoteWebUrlsDTO
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Reads and writes `RemoteWebUrlsDTO` as a structure of eleven string elements.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object RemoteWebUrlsSerializer : GeneratedSerializer<RemoteWebUrlsDTO> {
  /**
   * Element order here fixes each field's index. That index is used by `decodeStringElement`, by
   * the presence-mask bit and by `write$Self`, so reordering or inserting elements must change all
   * of them together. `false` marks each element as not optional.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.elrovel.features.configuration.data.remote.dto.RemoteWebUrlsDTO", this, 11).apply {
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
   * One `StringSerializer` per element, in descriptor order.
   */
  override fun childSerializers(): Array<KSerializer<*>> = Array<KSerializer<*>>(11) {
    StringSerializer
  }

  override fun deserialize(decoder: Decoder): RemoteWebUrlsDTO {
    // Must be paired with the `endStructure` call after decoding.
    val struct: CompositeDecoder = decoder.beginStructure(descriptor)
    // One bit per element that was present in the input
    var localbitMask0 = 0
    // Each value stays null unless its element is decoded. The mask records which ones were.
    var localfilesUrl: String? = null
    var localbackupUrl: String? = null
    var localcommonUrl: String? = null
    var localaccountUrl: String? = null
    var localsettingsUrl: String? = null
    var localbackupManagementUrl: String? = null
    var localsyncManagementUrl: String? = null
    var localsupportUrl: String? = null
    var localwopiUrl: String? = null
    var localpartnerUrl: String? = null
    var localretailerUrl: String? = null
    
    // True only when the decoder guarantees every element arrives in index order. In that case all
    // eleven are read directly, without asking for indices.
    if (struct.decodeSequentially()) {
      localfilesUrl = struct.decodeStringElement(descriptor, 0)
      // Each bit is 1 shl index: element 0 sets 1, element 10 sets 1024. When all eleven are
      // present, the mask is 2047.
      localbitMask0 = localbitMask0 or(1)
      localbackupUrl = struct.decodeStringElement(descriptor, 1)
      localbitMask0 = localbitMask0 or(2)
      localcommonUrl = struct.decodeStringElement(descriptor, 2)
      localbitMask0 = localbitMask0 or(4)
      localaccountUrl = struct.decodeStringElement(descriptor, 3)
      localbitMask0 = localbitMask0 or(8)
      localsettingsUrl = struct.decodeStringElement(descriptor, 4)
      localbitMask0 = localbitMask0 or(16)
      localbackupManagementUrl = struct.decodeStringElement(descriptor, 5)
      localbitMask0 = localbitMask0 or(32)
      localsyncManagementUrl = struct.decodeStringElement(descriptor, 6)
      localbitMask0 = localbitMask0 or(64)
      localsupportUrl = struct.decodeStringElement(descriptor, 7)
      localbitMask0 = localbitMask0 or(128)
      localwopiUrl = struct.decodeStringElement(descriptor, 8)
      localbitMask0 = localbitMask0 or(256)
      localpartnerUrl = struct.decodeStringElement(descriptor, 9)
      localbitMask0 = localbitMask0 or(512)
      localretailerUrl = struct.decodeStringElement(descriptor, 10)
      localbitMask0 = localbitMask0 or(1024)
    } else {
      var input: Int
      
      // Otherwise, elements may come in any order or be missing. The loop asks for the next index
      // until -1 signals the end. A repeated index overwrites the earlier value and leaves its bit
      // set.
      while (true) {
        input = struct.decodeElementIndex(descriptor)
        // Any index outside 0..10 raises `UnknownFieldException`.
        when (input) {
          -1 -> break
          0 -> {
            localfilesUrl = struct.decodeStringElement(descriptor, 0)
            localbitMask0 = localbitMask0 or(1)
          }
          1 -> {
            localbackupUrl = struct.decodeStringElement(descriptor, 1)
            localbitMask0 = localbitMask0 or(2)
          }
          2 -> {
            localcommonUrl = struct.decodeStringElement(descriptor, 2)
            localbitMask0 = localbitMask0 or(4)
          }
          3 -> {
            localaccountUrl = struct.decodeStringElement(descriptor, 3)
            localbitMask0 = localbitMask0 or(8)
          }
          4 -> {
            localsettingsUrl = struct.decodeStringElement(descriptor, 4)
            localbitMask0 = localbitMask0 or(16)
          }
          5 -> {
            localbackupManagementUrl = struct.decodeStringElement(descriptor, 5)
            localbitMask0 = localbitMask0 or(32)
          }
          6 -> {
            localsyncManagementUrl = struct.decodeStringElement(descriptor, 6)
            localbitMask0 = localbitMask0 or(64)
          }
          7 -> {
            localsupportUrl = struct.decodeStringElement(descriptor, 7)
            localbitMask0 = localbitMask0 or(128)
          }
          8 -> {
            localwopiUrl = struct.decodeStringElement(descriptor, 8)
            localbitMask0 = localbitMask0 or(256)
          }
          9 -> {
            localpartnerUrl = struct.decodeStringElement(descriptor, 9)
            localbitMask0 = localbitMask0 or(512)
          }
          10 -> {
            localretailerUrl = struct.decodeStringElement(descriptor, 10)
            localbitMask0 = localbitMask0 or(1024)
          }
          else -> throw UnknownFieldException(input)
        }
      }
    }
    
    // Closes the structure only after every element has been read.
    struct.endStructure(descriptor)
    // The mask goes first, then the values in descriptor order. For example, if only `filesUrl`
    // and `wopiUrl` were read, the mask is 1 or 256 = 257 and the other nine values are null.
    return RemoteWebUrlsDTO(localbitMask0, localfilesUrl, localbackupUrl, localcommonUrl,
        localaccountUrl, localsettingsUrl, localbackupManagementUrl, localsyncManagementUrl,
        localsupportUrl, localwopiUrl, localpartnerUrl, localretailerUrl)
  }

  override fun serialize(encoder: Encoder, value: RemoteWebUrlsDTO) {
    val output = encoder.beginStructure(descriptor)
    // Writing the elements is delegated to the DTO's `write$Self`, between this method's
    // `beginStructure` and `endStructure`.
    RemoteWebUrlsDTO.`write$Self`(value, output, descriptor)
    output.endStructure(descriptor)
  }
}
