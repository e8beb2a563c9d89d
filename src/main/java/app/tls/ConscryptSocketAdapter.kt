/*
 * Drives Conscrypt sockets through Conscrypt's static helpers. Sockets Conscrypt doesn't recognise
 * are left alone: selectedProtocol returns null for them and configureProtocols does nothing. For
 * recognised sockets it enables session tickets and installs the ALPN names derived from the given
 * protocol list.
 */
package app.tls

import okhttp3.internal.platform.BouncyCastlePlatform.Companion as BouncyCastleAvailability
import okhttp3.internal.platform.Platform.Companion as TlsPlatformUtil
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : PlatformSocketAdapter {
    companion object {
        val helper = ConscryptHelper()
    }

    override fun isSupported(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        return if (isSupported(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else null
    }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        applicationName: String?,
        protocols: List<String>
    ) {
        if (isSupported(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, TlsPlatformUtil.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    override fun isAlpnSupported(): Boolean {
        return BouncyCastleAvailability.isSupported
    }
}
