/*
 * Turns any throwable into one user-facing string, and into ErrorInfo, which pairs that string
 * with an offline flag. Known timeout, connection, SSL, host and Room empty-result exceptions map
 * to fixed string resources. HTTP errors are resolved in stages: the server body's JSON message,
 * then its description, then the exception's own message. That result is swapped for a status-code
 * string when it holds no Cyrillic. Every other exception keeps its own message, and a generic
 * error string covers anything still null.
 */
package di.session

import android.content.Context
import android.content.res.Resources
import androidx.room.EmptyResultSetException
import app.error.ErrorInfo
import app.error.ErrorMapper
import app.network.NetworkStateChecker
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.HttpException
import ru.telralor.mes.R
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class NetworkErrorMapper(
    context: Context,
    networkInfoUtil: NetworkStateChecker
): ErrorMapper {

    private val appContext: Context = context.applicationContext
    private val networkInfo: NetworkStateChecker = networkInfoUtil

    override fun toMessage(e: Throwable): String = resolveErrorMessage(e)

    override fun toErrorInfo(e: Throwable): ErrorInfo {
        val message = resolveErrorMessage(e)
        // The second field is true exactly when the checker reports no connection.
        return ErrorInfo(message, !networkInfo.isOnline())
    }

    private fun resolveErrorMessage(e: Throwable?): String {
        val resources = appContext.resources
        // A null throwable, a null exception message or an unresolved HTTP message all reach the
        // generic fallback below.
        val message: String? = when (e) {
            null -> null
            is SocketTimeoutException -> resources.getString(R.string.timeout_exception)
            is ConnectException -> resources.getString(R.string.failed_to_connect_to_srever_while_opening_session)
            is SSLException -> resources.getString(R.string.ssl_exception)
            is UnknownHostException -> resources.getString(R.string.unknown_host_exception)
            is EmptyResultSetException -> resources.getString(R.string.database_exception)
            is HttpException -> getHttpErrorMessage(e, resources)
            else -> e.message
        }

        return message ?: resources.getString(R.string.error)
    }

    private fun getHttpErrorMessage(exception: HttpException, resources: Resources): String? {
        val responseBody = exception.response()?.errorBody()
        return extractServerMessage(responseBody, resources, exception)
    }

    private fun extractServerMessage(errorBody: ResponseBody?, resources: Resources, exception: HttpException): String? {
        // A missing body becomes empty text, which fails to parse, so both JSON lookups give null
        // and the exception's message is used.
        val errorText = errorBody?.string().orEmpty()
        var message: String? = getJsonString(errorText, "message")

        if (message == null) {
            message = getJsonString(errorText, "description")
        }
        if (message == null) {
            message = exception.message
        }

        // A message with no Cyrillic is replaced whenever the code is mapped. With a 403 and body
        // {"message":"Forbidden"}, the error_403 string is shown. A Cyrillic server message is
        // kept as is. A 418 has no mapping, so its message stays, and a null message stays null.
        if (!CyrillicChecker.containsCyrillic(message)) {
            val statusMessage = getHttpStatusMessage(resources, exception.code())
            if (statusMessage != null) {
                message = statusMessage
            }
        }
        return message
    }

    /**
     * 500 and 502 share one string. Codes not listed give null, so the caller keeps the message it
     * already had.
     */
    private fun getHttpStatusMessage(resources: Resources, code: Int): String? = when (code) {
        HttpURLConnection.HTTP_BAD_REQUEST -> resources.getString(R.string.error_400)
        HttpURLConnection.HTTP_UNAUTHORIZED -> resources.getString(R.string.error_401)
        HttpURLConnection.HTTP_FORBIDDEN -> resources.getString(R.string.error_403)
        HttpURLConnection.HTTP_NOT_FOUND -> resources.getString(R.string.error_404)
        HttpURLConnection.HTTP_INTERNAL_ERROR, HttpURLConnection.HTTP_BAD_GATEWAY -> resources.getString(R.string.error_500)
        HttpURLConnection.HTTP_UNAVAILABLE -> resources.getString(R.string.error_503)
        HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> resources.getString(R.string.error_504)
        else -> null
    }

    /**
     * A parse failure or a missing key gives null instead of throwing, which lets callers fall
     * through to their next source.
     */
    private fun getJsonString(json: String, key: String): String? =
        try {
            val jsonObject = JSONObject(json)
            jsonObject.getString(key)
        } catch (ignored: Exception) {
            null
        }
}
