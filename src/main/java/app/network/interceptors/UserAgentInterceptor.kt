/*
 * Sets User-Agent and X-Mes-Subsystem on every request, replacing any values that are already
 * there.
 */
package app.network.interceptors

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import ru.telralor.mes.utils.UiUtils

/**
 * Добавляет User-Agent к запросу
 */
class UserAgentInterceptor : Interceptor {

    /**
     * Built once on first use, because the device type and SDK level do not change while the app
     * runs.
     */
    private val userAgent: String by lazy {
        "mes_android_mobile_${if (UiUtils.isTablet()) "tablet" else "phone"}(2.35.1), Android(${Build.VERSION.SDK_INT})"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("X-Mes-Subsystem", "libm")
                .build()
        )
    }
}
