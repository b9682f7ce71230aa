/*
 * AppConfig backed by StandStorage: the server settings come from the stand stored there, read on
 * each access so a changed setting takes effect at once.
 */
package app.config

import android.content.Context
import factory.ServerConfig
import factory.StandStorage

class StandConfig(
    private val context: Context,
    private val standStorage: StandStorage
) : AppConfig {
    override val serverConfig: ServerConfig
        get() = standStorage.getServerConfig()
}
