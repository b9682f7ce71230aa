/*
 * Builds two client instances through the z_2 builder and creates API service interfaces from a
 * given t instance. Both clients use the same cache_file directory under the app cache, the same
 * three durations and the same rule for attaching the c_2 object. They differ only in their
 * interceptor lists, two for provideMosRuClient and five for provideClient. FeatureConfig receives
 * each builder last, through configure.
 */
package network

import android.content.Context
import api.ETBookService
import api.LmsApiService
import app.data.remote.MaterialsApi
import app.featureconfig.DefaultFeatureConfig
import app.featureconfig.FeatureConfig
import app.network.auth.AuthHeaderInterceptor
import app.network.interceptors.AuthCookieInterceptor
import app.network.interceptors.AuthRetryInterceptor
import app.network.interceptors.EndpointInterceptor
import app.network.interceptors.MosRuInterceptor
import app.network.interceptors.UserAgentInterceptor
import app.search.api.ISearchApi
import ju.AuthApi
import qc.c_2
import qc.z_2
import vd.t
import java.io.File
import java.util.concurrent.TimeUnit

class NetworkModule {

    fun provideMosRuClient(context: Context, mosRuInterceptor: MosRuInterceptor,
        userAgentInterceptor: UserAgentInterceptor, networkSettings: FeatureConfig): z_2 {
        val dir = File(context.cacheDir, "cache_file")
        // The size argument is 500 * 1024 * 1024 = 524,288,000; multiplying by the Long 1024 makes
        // the product a Long.
        val cache = c_2(dir, 500 * 1024 * 1024.toLong())

        val clientBuilder = z_2.a_2()
            .a(mosRuInterceptor)
            .a(userAgentInterceptor)
            .d(30, TimeUnit.SECONDS)
            .K(1, TimeUnit.MINUTES)
            .L(10, TimeUnit.MINUTES)
        // The c_2 object is handed to the builder only when isEnabled is false.
        if (! networkSettings.isEnabled)
            clientBuilder.c(cache)

        // configure runs after every default above is set, so whatever it applies to the builder
        // comes after them and before b() builds the client.
        networkSettings.configure(clientBuilder)

        return clientBuilder.b()
    }

    fun provideClient(context: Context, hostSelectionInterceptor: EndpointInterceptor,
        refreshSessionInterceptor: AuthRetryInterceptor, headerInterceptor: AuthCookieInterceptor,
        baseHeaderInterceptor: AuthHeaderInterceptor, userAgentInterceptor: UserAgentInterceptor,
        networkSettings: FeatureConfig): z_2 {
        val dir = File(context.cacheDir, "cache_file")
        val cache = c_2(dir, 500 * 1024 * 1024.toLong())

        val clientBuilder = z_2.a_2()
            .a(refreshSessionInterceptor)
            .a(baseHeaderInterceptor)
            .a(hostSelectionInterceptor)
            .a(headerInterceptor)
            .a(userAgentInterceptor)
            .d(30, TimeUnit.SECONDS)
            .K(1, TimeUnit.MINUTES)
            .L(10, TimeUnit.MINUTES)
        if (! networkSettings.isEnabled)
            clientBuilder.c(cache)

        networkSettings.configure(clientBuilder)

        return clientBuilder.b()
    }

    fun provideNetworkSettings(): FeatureConfig = DefaultFeatureConfig()

    /**
     * Each provider calls b() on the t instance with the interface class and returns the result
     * unchanged.
     */
    fun provideEtBookService(retrofit: t): ETBookService =
        retrofit.b(ETBookService::class.java)

    fun provideLmsApiService(retrofit: t): LmsApiService =
        retrofit.b(LmsApiService::class.java)

    fun provideMaterialsApi(retrofit: t): MaterialsApi =
        retrofit.b(MaterialsApi::class.java)

    fun provideSearchApi(retrofit: t): ISearchApi =
        retrofit.b(ISearchApi::class.java)

    fun provideAuthApi(retrofit: t): AuthApi =
        retrofit.b(AuthApi::class.java)

    companion object
}
