/*
 * Turns HttpURLConnection responses into body text or an HttpException, and builds the cookie and
 * JSON headers for these requests. readResponseBody reads the stream and passes the text to
 * checkResponse. checkResponse fails any status other than 200: it reads the error stream in place
 * of the body, disconnects, and throws with a description taken by parseErrorDescription.
 */
package api2

import app.content3.ProfileManager
import app.error.report.ErrorReporter
import app.io.IoUtils
import app.logging.AppLogger
import ru.telralor.mes.api2.core.HttpException
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class HttpUtils {
    companion object HttpHelper {

        /**
         * Shared pattern of two-digit day, two-digit month and four-digit year joined by dots, in
         * the device locale.
         */
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

        @Throws(IOException::class, HttpException::class)
        fun checkResponse(connection: HttpURLConnection, body: String?, headers: Map<String, String>) {
            var bodyCopy = body
            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                try {
                    val errorStream = connection.errorStream
                    val baos = ByteArrayOutputStream()
                    IoUtils.copyCapped(errorStream, baos)
                    // Decoded with the platform default charset.
                    bodyCopy = baos.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    connection.disconnect()
                }
                throw HttpException(
                    responseCode,
                    connection.url.toExternalForm(),
                    bodyCopy ?: connection.responseMessage,
                    parseErrorDescription(bodyCopy), headers).also {
                    AppLogger.error("Exception while executing request", it, "HttpRequests")
                }
            }
        }

        /**
         * Always returns Accept and Content-Type, and adds the Cookie only when a contact exists,
         * e.g. token abc and profile 42 give auth_token=abc; profile_id=42.
         */
        fun buildAuthHeaders(authToken: String): Map<String, String>? {
            val headers: MutableMap<String, String> = HashMap()
            val profile = ProfileManager.currentProfile
            if (profile == null) {
                ErrorReporter.logError("We must be logon", "TESTING_SYSTEM")
            } else {
                headers["Cookie"] = "auth_token=" + authToken + "; profile_id=" + profile.getProfileId()
            }
            headers["Accept"] = "application/json"
            headers["Content-Type"] = "application/json"
            return headers
        }

        /**
         * A JSON object whose description is Not found yields Not found; text that fails to parse,
         * or lacks the key, gives null.
         */
        fun parseErrorDescription(bodyCopy: String?): String? {

            try {
                val json = JSONObject(bodyCopy)
                if (json.has("description")) {
                    return json.getString("description")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        @Throws(IOException::class)
        fun readResponseBody(httpURLConnection: HttpURLConnection, headers: Map<String, String>): String? {
            var body: String?
            try {
                val inputStream = httpURLConnection.inputStream
                body = InputStreamReader(inputStream, Charsets.UTF_8).buffered().use { it.readText() }
                checkResponse(httpURLConnection, body, headers)

            } catch (e: HttpException) {
                // Reached when checkResponse rejects a stream that did open; every such case
                // returns null, with a warning logged only for 401 while the session is still
                // active.
                if (e.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)  {
                    if (ProfileManager.instance.isLoggedIn)
                        AppLogger.warn(
                            "Session died due to (will restart app): $e",
                            "HttpRequests"
                        )
                }
                return null
            } catch (e: IOException) {
                val exception = RuntimeException(e)
                AppLogger.error(
                    "Exception while executing request (Http " + httpURLConnection.responseCode + ")",
                    exception,
                    "ApiUtils")
                if (httpURLConnection.errorStream != null) {
                    // This call sits outside the try, so the HttpException it throws for a non-200
                    // code leaves the method instead of becoming null.
                    checkResponse(httpURLConnection, null, headers)
                }
                return null
            }
            return body
        }
    }
}
