/*
 * Describes a screen feature that reports whether it is active and applies its settings to a
 * ViewConfig.Builder.
 */
package app.featureconfig

import okhttp3.OkHttpClient

/**
 * Конфигурация определенного функционала экрана.
 * [isEnabled] - должен ли функционал быть активным.
 */
interface FeatureConfig {
    fun isEnabled(): Boolean
    fun configure(builder: OkHttpClient.Builder)
}
