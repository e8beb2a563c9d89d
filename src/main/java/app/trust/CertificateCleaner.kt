package app.trust

import java.security.cert.Certificate
import okhttp3.internal.tls.CertificateChainCleaner

/**
 * okhttp's [CertificateChainCleaner] as app.tls.AndroidCertificateCleaner extends it: the host name comes
 * first, and each subclass passes its variant number.
 */
abstract class CertificateCleaner(val variant: Int) : CertificateChainCleaner() {
    abstract fun cleanCertificates(hostname: String, chain: List<Certificate>): List<Certificate>

    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> =
        cleanCertificates(hostname, chain)
}
