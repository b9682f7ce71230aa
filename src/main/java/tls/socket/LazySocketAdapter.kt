/*
 * Builds the real socket adapter through the factory the first time a socket is accepted, then
 * reuses that adapter. Both protocol lookup and TLS setup go through selectDelegate. Until a
 * delegate exists, getSelectedProtocol returns null and configureTls does nothing.
 */
package tls.socket

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Lazily picks a [SocketAdapter] through a [SocketAdapterFactory] once a supported socket
 * is seen, then delegates to it.
 */
class LazySocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
    /**
     * Stays null until some socket passes the factory's isSupported check. After that it is kept
     * and used for every later socket, including ones the factory would reject.
     */
    private var delegate: SocketAdapter? = null

    /**
     * Synchronized so that two threads cannot both see null and each create an adapter.
     */
    @Synchronized
    private fun selectDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.isSupported(sslSocket)) {
            delegate = socketAdapterFactory.createAdapter(sslSocket)
        }

        return delegate
    }

    override fun isSupported(sslSocket: SSLSocket) = socketAdapterFactory.isSupported(sslSocket)

    /**
     * Always true, without asking the factory.
     */
    override fun isAvailable() = true

    override fun getSelectedProtocol(
        sslSocket: SSLSocket
    ): String? {
        // Returns null when no delegate could be chosen for this socket.
        val delegate = selectDelegate(sslSocket) ?: return null

        return delegate.getSelectedProtocol(sslSocket)
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Leaves the socket unconfigured when no delegate exists.
        val delegate = selectDelegate(sslSocket) ?: return

        delegate.configureTls(sslSocket, hostname, protocols)
    }

    /**
     * A factory to create a [SocketAdapter] for the current connection.
     */
    interface SocketAdapterFactory {
        /**
         * Returns true if [sslSocket] is supported by this factory.
         */
        fun isSupported(sslSocket: SSLSocket): Boolean

        /**
         * Returns a [SocketAdapter] to select a protocol and configure TLS for the supplied [sslSocket].
         *
         * @param sslSocket the socket to create an adapter for.
         * @return a configured [SocketAdapter] specific to the [sslSocket].
         */
        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
