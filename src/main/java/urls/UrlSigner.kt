/*
 * Gives the address that a web page's session cookies are set for: the scheme and host (with a
 * port, if any) of the page URL, e.g. "https://host/a/b?c" gives "https://host". A URL without a
 * scheme or host is returned as it is.
 */
package urls

import java.net.URI

object UrlSigner {
    @JvmStatic
    fun sign(url: String): String {
        val uri = try {
            URI(url)
        } catch (e: Exception) {
            return url
        }
        val scheme = uri.scheme ?: return url
        val host = uri.host ?: return url
        return if (uri.port == -1) "$scheme://$host" else "$scheme://$host:${uri.port}"
    }
}
