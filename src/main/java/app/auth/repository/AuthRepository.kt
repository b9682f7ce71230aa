/*
 * Handles authentication calls and stores the app's registration data. The network methods pass
 * straight through to MesApiService or AuthApi. Registration data is turned into an
 * AppInstanceInfo and saved as JSON in SecureStorage under one alias. The read and clear methods
 * work on that same alias.
 */
package app.auth.repository

import api.MesApiService
import authapi.AuthApi
import com.google.gson.Gson
import factories.SecureStorage
import io.reactivex.Single
import ru.telralor.mes.model.Subject
import ru.telralor.mes.user.auth.login.core.repository.model.AppInstanceInfo
import ru.telralor.mes.user.auth.login.core.repository.model.AuthMeshRequest
import ru.telralor.mes.user.auth.login.core.repository.model.RegAppDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RegisterResponseDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionMeshDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.UserDataDTO

class AuthRepository(
    private val secureStorage: SecureStorage,
    private val api: MesApiService,
    private val authApi: AuthApi,
    private val gson: Gson
) {

    /**
     * Reads the JSON saved by createAppInstanceInfo. Any exception thrown while parsing is caught
     * and turned into null, so callers must treat null as meaning there is no usable registration.
     */
    fun getAppInstanceInfo(): AppInstanceInfo? {
        val string = secureStorage.getPreferenceAsString(APP_INSTANCE_INFO_PREFERENCE_ALIAS)
        return try {
            gson.fromJson(string, AppInstanceInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun authenticateMesh(url: String, authMeshRequest: AuthMeshRequest) =
        authApi.authenticateMesh(url, authMeshRequest)

    fun clearAppInstanceInfo() {
        // Overwrites the stored entry instead of removing it, so a later read still goes through
        // the parse path in getAppInstanceInfo.
        secureStorage.save(APP_INSTANCE_INFO_PREFERENCE_ALIAS, "")
    }

    fun getSession(): Single<SessionDTO> = api.createDemoSession()

    fun getUserData(id: Long): Single<UserDataDTO> = api.getUser(id)

    fun requestSession(request: RequestSessionDTO): Single<SessionDTO> = api.createSession(request)

    fun requestSessionMesh(request: RequestSessionMeshDTO): Single<SessionDTO> =
        api.createMeshSession(request)

    fun getSubjects(): Single<List<Subject>> = api.getSubjects()

    fun requestAuthToken(url: String, basicAuth: String) = authApi.requestAuthToken(url, basicAuth)

    fun registerApp(regAppModel: RegAppDTO, authBearer: String) = authApi.registerApp(regAppModel, authBearer)

    fun getAccessMarker(params: Map<String, @JvmSuppressWildcards Any>?, basicAuth: String) =
        authApi.getAccessMarker(params, basicAuth)

    fun createAppInstanceInfo(registerResponseDTO: RegisterResponseDTO): Single<AppInstanceInfo> {
        return Single.fromCallable {
            // Copies the five registration fields in constructor order: clientId, clientSecret,
            // registrationAccessToken, registrationClientUri, then redirectUris.
            val appInstanceInfo = AppInstanceInfo(
                registerResponseDTO.clientId,
                registerResponseDTO.clientSecret,
                registerResponseDTO.registrationAccessToken,
                registerResponseDTO.registrationClientUri,
                registerResponseDTO.redirectUris
            )
            val infoString = gson.toJson(appInstanceInfo)
            // getAppInstanceInfo later parses exactly this JSON, so both methods must keep using
            // the same gson settings and the same AppInstanceInfo shape.
            secureStorage.save(APP_INSTANCE_INFO_PREFERENCE_ALIAS, infoString)
            appInstanceInfo
        }
    }

    companion object {
        /**
         * The read, save and clear methods all use this key; changing it leaves already stored
         * data unreachable.
         */
        private const val APP_INSTANCE_INFO_PREFERENCE_ALIAS = "app_instance_info"
    }
}
