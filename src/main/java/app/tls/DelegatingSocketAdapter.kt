/*
 * Builds the real adapter lazily from the first socket the matcher accepts. isSupported asks the
 * matcher for each socket, while the other calls go to the cached delegate and return null or do
 * nothing until one exists.
 */
package app.tls

import javax.net.ssl.SSLSocket

/** Delegates calls to a socket-type specific adapter created by [factory].  */
class DelegatingSocketAdapter(
    private val factory: AdapterMatcher
) : PlatformSocketAdapter {
    /**
     * Set once and never replaced, so later sockets reuse the adapter made for the first match.
     */
    private var delegate: PlatformSocketAdapter? = null

    override fun isSupported(sslSocket: SSLSocket): Boolean = factory.matchesSocket(sslSocket)

    /**
     * Synchronized so concurrent first calls create at most one delegate.
     */
    @Synchronized
    private fun findDelegate(sslSocket: SSLSocket): PlatformSocketAdapter? {
        if (delegate == null && factory.matchesSocket(sslSocket)) {
            delegate = factory.create(sslSocket)
        }

        return delegate
    }

    override fun selectedProtocol(sslSocket: SSLSocket): String? {
        return findDelegate(sslSocket)?.selectedProtocol(sslSocket)
    }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        applicationName: String?,
        protocols: List<String>
    ) {
        val delegate = findDelegate(sslSocket)
        delegate?.configureProtocols(sslSocket, applicationName, protocols)
    }

    override fun isAlpnSupported(): Boolean = true
}
