/*
 * Retrofit interface of the portal sign-in service that AuthRepository passes through to: the
 * mobile (MESH) authentication, the token and access-marker requests, and the registration of
 * the app instance. The sign-in service has its own host, so the addresses come from the caller
 * (@Url) where the caller gives one; the two fixed paths are relative to the client's base URL and
 * are not known from the tree (server contract).
 */
package authapi

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url
import ru.telralor.mes.user.auth.login.core.repository.model.AccessMarkerDTO
import ru.telralor.mes.user.auth.login.core.repository.model.AuthMeshRequest
import ru.telralor.mes.user.auth.login.core.repository.model.RegAppDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RegisterResponseDTO

interface AuthApi {

    @POST
    fun authenticateMesh(@Url url: String, @Body authMeshRequest: AuthMeshRequest): Single<ResponseBody>

    /** basicAuth is the whole Authorization header value ("Basic …"). */
    @POST
    fun requestAuthToken(@Url url: String, @Header("Authorization") basicAuth: String): Single<AccessMarkerDTO>

    /** authBearer is the whole Authorization header value ("Bearer …"). */
    @POST("oauth/register")
    fun registerApp(@Body regAppModel: RegAppDTO, @Header("Authorization") authBearer: String): Single<RegisterResponseDTO>

    @FormUrlEncoded
    @POST("oauth/token")
    fun getAccessMarker(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>?,
        @Header("Authorization") basicAuth: String
    ): Single<AccessMarkerDTO>
}
