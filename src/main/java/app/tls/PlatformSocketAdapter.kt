package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

/**
 * okhttp's [SocketAdapter] under the member names the adapters in this package use: the socket check,
 * the negotiated protocol, ALPN set-up from protocol names, and whether the provider is available.
 */
interface PlatformSocketAdapter : SocketAdapter {
    fun isSupported(sslSocket: SSLSocket): Boolean

    fun selectedProtocol(sslSocket: SSLSocket): String?

    fun configureProtocols(sslSocket: SSLSocket, applicationName: String?, protocols: List<String>)

    fun isAlpnSupported(): Boolean

    override fun isSupported(): Boolean = isAlpnSupported()

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = isSupported(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = selectedProtocol(sslSocket)

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) =
        configureProtocols(sslSocket, hostname, protocols.map { it.toString() })
}

/** okhttp's deferred-adapter factory, creating a [PlatformSocketAdapter] for the sockets it matches. */
interface AdapterMatcher : DeferredSocketAdapter.Factory {
    override fun create(sslSocket: SSLSocket): PlatformSocketAdapter
}

/** The ALPN names of [protocols] given by name, as okhttp's Platform lists them (HTTP/1.0 left out). */
internal fun Platform.Companion.alpnProtocolNames(protocols: List<String>): List<String> =
    alpnProtocolNames(protocols.map { Protocol.get(it) })

/** Whether okhttp's Platform runs on Android, in the call form the adapters use. */
internal fun Platform.Companion.isAndroid(): Boolean = isAndroid
