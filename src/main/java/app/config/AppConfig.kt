/*
 * The app-wide configuration object held by the application component (AppComponent.cacheStorage)
 * and read by session activities. StandConfig is the implementation: the server stand chosen in
 * StandStorage, with the context it was created for.
 */
package app.config

import factory.ServerConfig

interface AppConfig {
    val serverConfig: ServerConfig
}
