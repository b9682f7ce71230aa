/*
 * Builds two client instances through the OkHttpClient builder and creates API service interfaces from a
 * given Retrofit instance. Both clients use the same cache_file directory under the app cache, the same
 * three durations and the same rule for attaching the Cache object. They differ only in their
 * interceptor lists, two for provideMosRuClient and five for provideClient. FeatureConfig receives
 * each builder last, through configure.
 */
package network

import android.content.Context
import api.LessonApi
import api.MesApiService
import app.data.remote.MaterialApi
import app.featureconfig.DefaultFeatureConfig
import app.featureconfig.FeatureConfig
import app.network.auth.AuthHeaderInterceptor
import app.network.interceptors.AuthCookieInterceptor
import app.network.interceptors.AuthRetryInterceptor
import app.network.interceptors.EndpointInterceptor
import app.network.interceptors.HeadRequestInterceptor
import app.network.interceptors.UserAgentInterceptor
import app.search.api.SearchSuggestionApi
import authapi.AuthApi
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

class NetworkModule {

    fun provideMosRuClient(context: Context, mosRuInterceptor: HeadRequestInterceptor,
        userAgentInterceptor: UserAgentInterceptor, networkSettings: FeatureConfig): OkHttpClient {
        val dir = File(context.cacheDir, "cache_file")
        // The size argument is 500 * 1024 * 1024 = 524,288,000; multiplying by the Long 1024 makes
        // the product a Long.
        val cache = sharedCache(dir, 500 * 1024 * 1024.toLong())

        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(mosRuInterceptor)
            .addInterceptor(userAgentInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(10, TimeUnit.MINUTES)
        // The Cache object is handed to the builder only when isEnabled is false.
        if (! networkSettings.isEnabled())
            clientBuilder.cache(cache)

        // configure runs after every default above is set, so whatever it applies to the builder
        // comes after them and before build() builds the client.
        networkSettings.configure(clientBuilder)

        return clientBuilder.build()
    }

    fun provideClient(context: Context, hostSelectionInterceptor: EndpointInterceptor,
        refreshSessionInterceptor: AuthRetryInterceptor, headerInterceptor: AuthCookieInterceptor,
        baseHeaderInterceptor: AuthHeaderInterceptor, userAgentInterceptor: UserAgentInterceptor,
        networkSettings: FeatureConfig): OkHttpClient {
        val dir = File(context.cacheDir, "cache_file")
        val cache = sharedCache(dir, 500 * 1024 * 1024.toLong())

        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(refreshSessionInterceptor)
            .addInterceptor(baseHeaderInterceptor)
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(userAgentInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(10, TimeUnit.MINUTES)
        if (! networkSettings.isEnabled())
            clientBuilder.cache(cache)

        networkSettings.configure(clientBuilder)

        return clientBuilder.build()
    }

    fun provideNetworkSettings(): FeatureConfig = DefaultFeatureConfig()

    /**
     * Each provider calls create() on the Retrofit instance with the interface class and returns the result
     * unchanged.
     */
    fun provideEtBookService(retrofit: Retrofit): MesApiService =
        retrofit.create(MesApiService::class.java)

    fun provideLmsApiService(retrofit: Retrofit): LessonApi =
        retrofit.create(LessonApi::class.java)

    fun provideMaterialsApi(retrofit: Retrofit): MaterialApi =
        retrofit.create(MaterialApi::class.java)

    fun provideSearchApi(retrofit: Retrofit): SearchSuggestionApi =
        retrofit.create(SearchSuggestionApi::class.java)

    fun provideAuthApi(retrofit: Retrofit): AuthApi =
        retrofit.create(AuthApi::class.java)

    private var sharedCacheInstance: Cache? = null

    @Synchronized
    private fun sharedCache(dir: File, maxSize: Long): Cache =
        sharedCacheInstance ?: Cache(dir, maxSize).also { sharedCacheInstance = it }

    companion object
}
