/*
 * A feature config that is always off: enabled starts false and nothing here changes it, and
 * configure leaves the builder untouched.
 */
package app.featureconfig

import okhttp3.OkHttpClient

/**
 * Конфигурация, при которой функционал выключен и ничего не настраивает.
 */
class DefaultFeatureConfig : FeatureConfig {
    private var enabled = false

    override fun isEnabled(): Boolean = enabled

    override fun configure(builder: OkHttpClient.Builder) {
        //no op
    }
}
