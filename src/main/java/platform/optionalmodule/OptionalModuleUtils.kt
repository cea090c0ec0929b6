/*
 * Implements several platform hooks with small fixed behaviours. It hands a ParcelFileDescriptor's
 * descriptor to MediaMetadataRetriever or MediaExtractor, creates KeyAgreement instances and logs
 * failed module installs. It answers the context-map, key and support queries with null or false.
 * createCleaner branches on the constructor's kind, either starting a daemon cleaner thread or
 * returning a ThrowingCodec, and the companion turns hex text and UTF-8 strings into okio
 * ByteStrings.
 */
package platform.optionalmodule

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.util.Log
import app.codec.ThrowingCodec
import app.media.support.CleanerAction
import app.media.support.CleanerHandle
import app.media.support.MediaSupportService
import app.media.support.PhantomCleanable
import cleanup.CleanerRunnable
import components.ComponentContainer
import components.ModuleProvider
import context.ContextMap
import crypto.KeyAgreementProvider
import encoding.HexDigits
import extraction.ExtractorDataSource
import install.InstallStatus
import install.ModuleStatusListener
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.KeyAgreement
import media.RetrieverDataSource
import okio.ByteString
import support.ModuleSupportChecker

class OptionalModuleUtils(private val kind: Int) : ModuleProvider, RetrieverDataSource, ContextMap,
    ModuleSupportChecker, ModuleStatusListener, ExtractorDataSource, KeyAgreementProvider {

    companion object {
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun decodeHex(s: String): ByteString {
            // Two hex digits form one byte, so odd lengths are rejected; an empty string yields an
            // empty ByteString.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // The even-position digit is the high nibble: for "a5", 0xa shl 4 = 0xa0, plus 0x5
                // gives 0xa5, stored as the signed byte -91.
                val high = HexDigits.decodeHexDigit(s[i * 2]) shl 4
                result[i] = (HexDigits.decodeHexDigit(s[i * 2 + 1]) + high).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun String.encodeUtf8(): ByteString {
            val byteString = ByteString(toByteArray(Charsets.UTF_8))
            // Keeps the source string cached on the result.
            byteString.utf8 = this
            return byteString
        }
    }

    override fun setRetrieverDataSource(
        mediaMetadataRetriever: MediaMetadataRetriever,
        fileDescriptor: Any
    ) {
        // fileDescriptor must be a ParcelFileDescriptor, otherwise the cast throws
        // ClassCastException.
        mediaMetadataRetriever.setDataSource((fileDescriptor as ParcelFileDescriptor).fileDescriptor)
    }

    override fun setExtractorDataSource(mediaExtractor: MediaExtractor, fileDescriptor: Any) {
        mediaExtractor.setDataSource((fileDescriptor as ParcelFileDescriptor).fileDescriptor)
    }

    override fun get(key: String?): String? {
        return null
    }
    override fun onInstallFailed(exception: Exception?) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exception)
    }

    override fun isSupported(installStatus: InstallStatus?): Boolean {
        return false
    }

    override fun createCleaner(container: ComponentContainer): Any {
        return when (kind) {
            // Kind 3 registers one PhantomCleanable for a CleanerAction on a new CleanerHandle,
            // then runs CleanerRunnable over the handle's queue and reference list on a daemon
            // thread, so the thread does not keep the process alive.
            3 -> {
                val cleaner = CleanerHandle()
                val action = CleanerAction(0)
                val queue = cleaner.queue
                val references = cleaner.references
                references.add(PhantomCleanable(cleaner, queue, references, action))
                val thread = Thread(CleanerRunnable(queue, references, 5, false), "MlKitCleaner")
                thread.isDaemon = true
                thread.start()
                cleaner
            }
            else -> {
                // Every kind other than 3 looks up MediaSupportService in the container, which
                // must cast cleanly, and returns a new ThrowingCodec.
                container.get(MediaSupportService::class.java) as MediaSupportService
                ThrowingCodec(0)
            }
        }
    }


    override fun getCopyOfContextMap(): Map<String?, String?>? {
        return null
    }


    @Throws(NoSuchAlgorithmException::class)
    override fun getKeyAgreementInstance(s: String?, provider: Provider?): Any {
        // With no provider, JCA picks the first installed provider supporting the algorithm; with
        // one, only that provider is asked, and an unsupported algorithm raises
        // NoSuchAlgorithmException.
        return if (provider == null) {
            KeyAgreement.getInstance(s)
        } else {
            KeyAgreement.getInstance(s, provider)
        }
    }
    override fun onStatusChanged(installStatus: InstallStatus?, enabled: Boolean) {

    }
}
