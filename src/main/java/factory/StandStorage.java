/*
 * Keeps which server stand the app talks to, in the SharedPreferences it is given, and hands out
 * the base URLs of that stand. Every Retrofit base URL, interceptor host and the Jabber host come
 * from here, so one stored setting moves the whole app to another server (LOCAL = this machine).
 */
package factory;

import android.content.SharedPreferences;

public class StandStorage {

    /** Preference that holds the name of the chosen ServerConfig. */
    public static final String KEY_STAND = "server_stand";

    public static final ServerConfig DEFAULT_STAND = ServerConfig.STABLE_DEV;

    private final SharedPreferences preferences;

    public StandStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The stored stand; an unknown or missing name gives the default stand. */
    public ServerConfig getServerConfig() {
        String name = preferences.getString(KEY_STAND, null);
        if (name != null) {
            for (ServerConfig config : ServerConfig.values()) {
                if (config.name().equals(name)) {
                    return config;
                }
            }
        }
        return DEFAULT_STAND;
    }

    public void setServerConfig(ServerConfig config) {
        preferences.edit().putString(KEY_STAND, config.name()).apply();
    }

    public ServerConfig currentServerConfig() {
        return getServerConfig();
    }

    public ServerConfig getCurrentStand() {
        return getServerConfig();
    }

    public ServerConfig currentStand() {
        return getServerConfig();
    }

    /** scheme://host of the main server, no trailing slash. */
    public String getBaseUrl() {
        return getServerConfig().getSchemeAndHost();
    }

    /** Home page of the xAPI actor accounts: the main server. */
    public String getHomePage() {
        return getBaseUrl();
    }

    /** Base URL of the mos.ru Retrofit service, with a trailing slash. */
    public String getMosRuUrl() {
        ServerConfig config = getServerConfig();
        return config.getMosRuScheme() + "://" + config.getMosRuHost() + "/";
    }

    /** Base URL of the main (database) server; the caller adds the trailing slash. */
    public String getDBaseUrl() {
        return getBaseUrl();
    }

    public String getLmsBaseUrl() {
        return getServerConfig().getLmsBaseUrl();
    }

    /** Page of the content (EOM) viewer that the book content dialog opens. */
    public String getContentUrl() {
        return getBaseUrl() + "/content";
    }
}
