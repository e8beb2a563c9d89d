/*
 * Reads and sets ALPN on Bouncy Castle JSSE sockets through BCSSLSocket. selectedProtocol casts
 * without checking, so a socket of any other type throws ClassCastException, and an empty protocol
 * comes back as null. configureProtocols changes the socket only when isSupported accepts it,
 * reading its parameters, setting the ALPN names and writing them back.
 */
package app.tls

import okhttp3.internal.platform.ConscryptPlatform.Companion as ConscryptAvailability
import okhttp3.internal.platform.Platform.Companion as TlsPlatformUtil
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : PlatformSocketAdapter {
    companion object {
        val noopAdapter = NoopSocketAdapter()
    }

    override fun isSupported(sslSocket: SSLSocket): Boolean {
        return false
    }

    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        val applicationProtocol: String? = (sslSocket as BCSSLSocket).applicationProtocol?.takeIf { applicationProtocol -> applicationProtocol != "" }
        return applicationProtocol
    }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        applicationName: String?,
        protocols: List<String>
    ) {
        if (isSupported(sslSocket)) {
            val parameters = (sslSocket as BCSSLSocket).getParameters()
            parameters.applicationProtocols = TlsPlatformUtil.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.setParameters(parameters)
        }
    }

    override fun isAlpnSupported(): Boolean {
        return ConscryptAvailability.isSupported
    }
}
