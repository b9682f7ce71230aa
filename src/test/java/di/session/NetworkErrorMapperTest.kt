/*
 * Turns failures into user-facing text. A Retrofit HTTP error is read by its status and by the
 * message or description in its JSON body. Some exception types get fixed string resources, and
 * others give their own message or a generic error. toErrorInfo adds whether the network checker
 * sees no active network.
 */
package di.session

import android.content.Context
import android.net.ConnectivityManager
import androidx.room.EmptyResultSetException
import app.network.NetworkStateChecker
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import ru.telralor.mes.R
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class NetworkErrorMapperTest {

    private lateinit var context: Context
    private lateinit var connectivity: ConnectivityManager
    private lateinit var mapper: NetworkErrorMapper

    /**
     * A fresh mapper per test, over the system connectivity manager whose shadow the offline test
     * changes.
     */
    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Built the way SessionStoreFactory builds it for the session component.
        mapper = SessionStoreFactory.newInstance(context, NetworkStateChecker(context, connectivity))
    }

    /**
     * Builds the HttpException Retrofit raises for a non-2xx response with this JSON body, so the
     * mapper reads the status and body as it would from the network.
     */
    private fun httpError(code: Int, body: String): HttpException =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    private fun string(id: Int) = context.getString(id)

    @Test
    fun latinServerMessageOfMappedStatusGivesStatusText() {
        // A latin message on a mapped status is replaced: 403 with "Forbidden" yields the
        // error_403 text, not the server's words.
        assertEquals(string(R.string.error_403), mapper.toMessage(httpError(403, """{"message":"Forbidden"}""")))
        // 500 and 502 share one text
        assertEquals(string(R.string.error_500), mapper.toMessage(httpError(502, """{"message":"Bad gateway"}""")))
    }

    @Test
    fun cyrillicServerMessageIsShownAsIs() {
        // For 404 the Cyrillic server message comes back unchanged instead of any status text.
        assertEquals("Папка не найдена", mapper.toMessage(httpError(404, """{"message":"Папка не найдена"}""")))
    }

    @Test
    fun descriptionIsUsedWhenBodyHasNoMessage() {
        assertEquals(
            "Нет доступа к материалу",
            mapper.toMessage(httpError(403, """{"description":"Нет доступа к материалу"}"""))
        )
    }

    @Test
    fun unmappedStatusKeepsServerMessage() {
        // 418 has no text of its own, so the server's message passes through even though it is
        // latin.
        assertEquals("I'm a teapot", mapper.toMessage(httpError(418, """{"message":"I'm a teapot"}""")))
    }

    @Test
    fun knownExceptionsGetTheirFixedTexts() {
        // A timeout and Room's empty result map to fixed resources. Any other exception shows its
        // message, and one with no message gets the generic error text.
        assertEquals(string(R.string.timeout_exception), mapper.toMessage(SocketTimeoutException()))
        assertEquals(string(R.string.database_exception), mapper.toMessage(EmptyResultSetException("empty")))
        assertEquals("boom", mapper.toMessage(IllegalStateException("boom")))
        assertEquals(string(R.string.error), mapper.toMessage(IllegalStateException()))
    }

    @Test
    fun errorInfoCarriesOfflineFlag() {
        assertFalse(mapper.toErrorInfo(IllegalStateException("x")).internetAbsent)

        // With no active network the checker reports offline; the message is still taken from the
        // exception.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val info = mapper.toErrorInfo(IllegalStateException("x"))
        assertEquals("x", info.message)
        assertTrue(info.internetAbsent)
    }
}
