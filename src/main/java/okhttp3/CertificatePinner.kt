/*
 * Holds a set of certificate pins and an optional chain cleaner, and checks a host's certificates
 * against them. The list form of check wraps the cleaning step in a lambda and hands it to the
 * lambda form, which never invokes it. With an empty pin set, as in DEFAULT, check returns without
 * throwing.
 */
package okhttp3

import common.Strings
import java.security.cert.Certificate
import okhttp3.internal.tls.CertificateChainCleaner

class CertificatePinner(
    val pins: Set<Any?>,
    val certificateChainCleaner: CertificateChainCleaner?
) {
    fun check(hostname: String, peerCertificates: List<Certificate>) {
        check(hostname) {
            certificateChainCleaner?.clean(peerCertificates, hostname) ?: peerCertificates
        }
    }

    fun check(hostname: String, cleanedPeerCertificatesFn: () -> List<Certificate>) {
        // No pin can be matched here, so any configured pin ends the check with an exception
        for (pin in pins) {
            Strings.fail(pin)
            throw NullPointerException()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CertificatePinner) return false
        return other.pins == pins && other.certificateChainCleaner == certificateChainCleaner
    }

    override fun hashCode(): Int {
        // For DEFAULT, the empty set hashes to 0, giving 1517 * 41 = 62197, and the null cleaner
        // adds 0.
        val result = (1517 + pins.hashCode()) * 41
        return result + if (certificateChainCleaner != null) certificateChainCleaner.hashCode() else 0
    }

    companion object {
        @JvmField
        val DEFAULT = CertificatePinner(ArrayList<Any?>().toSet(), null)
    }
}
