/*
 * Handles SSL sockets through android.net.ssl.SSLSockets, which needs API 29, as isAlpnSupported
 * checks. It reports the negotiated ALPN protocol, reading an empty string as none, and configures
 * a socket by enabling session tickets and setting its ALPN list.
 */
package app.tls

import android.net.ssl.SSLSockets
import android.os.Build
import android.net.ssl.SSLSockets.setUseSessionTickets
import okhttp3.internal.platform.Platform.Companion as TlsPlatformUtil
import java.io.IOException
import javax.net.ssl.SSLSocket

class AndroidSocketAdapter : PlatformSocketAdapter {
    override fun isSupported(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        val applicationProtocol: String? = sslSocket.applicationProtocol?.takeIf { applicationProtocol -> applicationProtocol != "" }
        return applicationProtocol
    }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        applicationName: String?,
        protocols: List<String>
    ) {
        try {
            setUseSessionTickets(sslSocket, true)
            // sslParameters hands back a copy, so the changed object must be set again to take
            // effect.
            val parameters = sslSocket.sslParameters
            parameters.applicationProtocols = TlsPlatformUtil.alpnProtocolNames(protocols).toTypedArray()
            sslSocket.sslParameters = parameters
        } catch (e: IllegalArgumentException) {
            // SSLSockets rejects sockets it doesn't support with IllegalArgumentException, which
            // surfaces here as IOException.
            throw IOException("Android internal error", e)
        }
    }

    override fun isAlpnSupported(): Boolean {
        return TlsPlatformUtil.isAndroid() && Build.VERSION.SDK_INT >= 29
    }
}
