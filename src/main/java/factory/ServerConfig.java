/*
 * The server stands the app can talk to. Each stand gives the scheme and host of the main
 * (uchebnik) server, the e-journal (EJD) host, the mos.ru login host and the Jabber/XMPP domain;
 * every base URL of the app is derived from them. LOCAL points at this machine, for runs and
 * tests that must not leave it. StandStorage keeps which stand is in use.
 */
package factory;

import java.net.URI;

import kotlin.Pair;

public enum ServerConfig {
    STABLE_DEV("https", "uchebnik-stable.telralor.ru", "wss",
            "https", "dnevnik-stable.telralor.ru",
            "https", "login-stable.telralor.ru",
            "uchebnik-stable.telralor.ru"),
    LOCAL("http", "localhost", "ws",
            "http", "localhost",
            "http", "localhost",
            "localhost");

    private final String scheme;
    private final String host;
    private final String jabberScheme;
    private final String ejdScheme;
    private final String ejdHost;
    private final String mosRuScheme;
    private final String mosRuHost;
    private final String xmppDomain;

    ServerConfig(String scheme, String host, String jabberScheme,
                 String ejdScheme, String ejdHost,
                 String mosRuScheme, String mosRuHost,
                 String xmppDomain) {
        this.scheme = scheme;
        this.host = host;
        this.jabberScheme = jabberScheme;
        this.ejdScheme = ejdScheme;
        this.ejdHost = ejdHost;
        this.mosRuScheme = mosRuScheme;
        this.mosRuHost = mosRuHost;
        this.xmppDomain = xmppDomain;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getJabberScheme() {
        return jabberScheme;
    }

    public String getEjdScheme() {
        return ejdScheme;
    }

    public String getEjdHost() {
        return ejdHost;
    }

    public String getMosRuScheme() {
        return mosRuScheme;
    }

    public String getMosRuHost() {
        return mosRuHost;
    }

    /** Domain of the Jabber accounts, used in full JIDs (user@domain/resource). */
    public String xmppDomain() {
        return xmppDomain;
    }

    /** scheme://host of the main server, without a trailing slash. */
    public String getSchemeAndHost() {
        return scheme + "://" + host;
    }

    /** (scheme, host) of the EOM (electronic learning materials) server: the main server. */
    public Pair<String, String> getEomSchemeAndHost() {
        return new Pair<>(scheme, host);
    }

    /** (scheme, host) of the e-journal server. */
    public Pair<String, String> getEjdSchemeAndHost() {
        return new Pair<>(ejdScheme, ejdHost);
    }

    public URI getServerUrl() {
        return URI.create(getSchemeAndHost());
    }

    /** Prefix of the JSON API; requests under it send their credentials as a cookie. */
    public String getApiBaseUrl() {
        return getSchemeAndHost() + "/api";
    }

    /** Base URL of the LMS (lessons) Retrofit service and of the textbook downloads, without a trailing slash. */
    public String getLmsBaseUrl() {
        return getSchemeAndHost();
    }

    /** Base of the testing system's pages (training tests, players). */
    public String getTestingSystemBaseUrl() {
        return getSchemeAndHost() + "/exam";
    }
}
