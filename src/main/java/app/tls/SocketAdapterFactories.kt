package app.tls

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import org.conscrypt.Conscrypt

/** Creates a [BouncyCastleSocketAdapter] for BouncyCastle sockets (okhttp's deferred-adapter factory). */
class NoopSocketAdapter : AdapterMatcher {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

    override fun create(sslSocket: SSLSocket): PlatformSocketAdapter = BouncyCastleSocketAdapter()
}

/** Creates a [ConscryptSocketAdapter] for Conscrypt sockets (okhttp's deferred-adapter factory). */
class ConscryptHelper : AdapterMatcher {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun create(sslSocket: SSLSocket): PlatformSocketAdapter = ConscryptSocketAdapter()
}
