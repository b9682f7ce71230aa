package tls.socket

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Selects a protocol and configures TLS on an [SSLSocket].
 */
interface SocketAdapter {
    /**
     * Returns true if [sslSocket] is supported by this adapter.
     */
    fun isSupported(sslSocket: SSLSocket): Boolean

    /**
     * Returns true if platform support for this adapter is available.
     */
    fun isAvailable(): Boolean

    /**
     * Returns the selected protocol if one is set.
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    /**
     * Configures the current [sslSocket].
     */
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
