/*
 * Checks a server chain against the wrapped trust manager through X509TrustManagerExtensions,
 * passing the hostname and the "RSA" auth type, and returns the chain the platform built. A
 * CertificateException is rethrown as SSLPeerUnverifiedException with the original as its cause.
 * Two cleaners are equal only when they share the same trust manager instance, and hashCode uses
 * that instance's identity so both agree.
 */
package app.tls

import android.net.http.X509TrustManagerExtensions
import app.trust.CertificateCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

internal class AndroidCertificateCleaner(
    private val trustManager: X509TrustManager,
    private val extensions: X509TrustManagerExtensions,
) : CertificateCleaner(0) {

    override fun cleanCertificates(hostname: String, chain: List<Certificate>): List<Certificate> {
        try {
            @Suppress("UNCHECKED_CAST")
            return extensions.checkServerTrusted(
                (chain as List<X509Certificate>).toTypedArray(),
                "RSA",
                hostname,
            )
        } catch (e: CertificateException) {
            val ssle = SSLPeerUnverifiedException(e.message)
            ssle.initCause(e)
            throw ssle
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is AndroidCertificateCleaner && other.trustManager === trustManager
    }

    override fun hashCode() = System.identityHashCode(trustManager)
}
