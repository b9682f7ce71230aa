/*
 * Requests without the HEAD marker header are pointed at the scheme and host from the server
 * config's MosRu getters. Requests that carry the marker keep their URL and only lose the header,
 * whatever its value.
 */
package app.network.interceptors

import factory.StandStorage
import okhttp3.Interceptor
import okhttp3.Response
import session.SessionProvider

/**
 * Запросам без заголовка HEAD подставляет схему и хост mos.ru, у остальных удаляет этот заголовок.
 */
class HeadRequestInterceptor(
    private val standStorage: StandStorage,
    private val mainSessionProvider: SessionProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        // Only the presence of the header matters: an empty value is non-null and still counts as
        // marked.
        val originRequestHeader = originRequest.headers.get("HEAD")

        val request = if (originRequestHeader == null) {
            // заголовка HEAD нет: подставляем схему и хост mos.ru
            val serverConfig = standStorage.getServerConfig()
            // Path and query are kept; only the scheme and host change.
            val changedUrl = originRequest.url.newBuilder()
                .scheme(serverConfig.getMosRuScheme())
                .host(serverConfig.getMosRuHost())
                .build()
            originRequest.newBuilder().url(changedUrl).build()
        } else {
            // так мы удаляем наш специальный заголовок, обозначающий запроса как HEAD
            originRequest.newBuilder().removeHeader("HEAD").build()
        }

        return chain.proceed(request)
    }
}
