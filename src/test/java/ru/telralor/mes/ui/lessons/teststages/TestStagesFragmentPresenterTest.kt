package ru.telralor.mes.ui.lessons.teststages

import android.os.Looper
import app.di3.UserSessionData
import app.migration.mos.mes.mvp.models.DistributionDTO
import com.sun.net.httpserver.HttpServer
import factory.ServerConfig
import lesson.teststages.TestStagesView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.model.testing_system.Specification
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.Collections

/** Job 36: the teacher's test stage loads its specification and sends the pupils' distribution over variants. */
@RunWith(RobolectricTestRunner::class)
class TestStagesFragmentPresenterTest {

    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private val bodies = Collections.synchronizedMap(mutableMapOf<String, String>())
    private val replies = mapOf(
        "GET /exam/player/api/binding/42/spec" to (200 to """{"id":7,"name":"Привязка"}"""),
        "GET /exam/player/api/spec/7" to (200 to """{"id":99,"name":"Контрольная по дробям","questions_per_variant_count":5}"""),
        "POST /exam/player/api/variants/42" to (200 to "{}"),
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val calls = Collections.synchronizedList(mutableListOf<Pair<String, List<Any?>>>())

    @Before
    fun localStand() {
        server.createContext("/") { exchange ->
            val key = exchange.requestMethod + " " + exchange.requestURI.path
            requests += key
            bodies[key] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val (code, body) = replies[key] ?: (404 to "{}")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The LOCAL stand is plain http on localhost; the JVM's proxy settings bring it to this port
        // (an empty non-proxy list, as any other list gets the JDK's localhost entries added).
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        System.setProperty("http.nonProxyHosts", "")
        App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)

        // The app component outlives a test, so a session left by an earlier one is ended first.

        App.getAppComponent().sessionCache.destroySession()

        App.getAppComponent().sessionCache.createSession(UserSessionData(3, 30, "token", true, "30", Profiles.UserType.TEACHER))
        App.getAppComponent().provider.login(UserProfile(UserInfo(Contact.Teacher())), null)
    }

    @After
    fun stop() {
        server.stop(0)
        for (key in listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts")) System.clearProperty(key)
    }

    private fun attachedPresenter(): TestStagesFragmentPresenter {
        val view = Proxy.newProxyInstance(TestStagesView::class.java.classLoader, arrayOf(TestStagesView::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "view"
                else -> { calls += method.name to (args?.toList() ?: emptyList()); null }
            }
        } as TestStagesView
        val presenter = App.getSessionComponent().testStagesPresenter
        presenter.attachView(view)
        return presenter
    }

    private fun waitFor(name: String) {
        val end = System.currentTimeMillis() + 10_000
        while (calls.none { it.first == name || it.first == "showError" }) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("no $name: $calls, requests $requests")
            Thread.sleep(10)
        }
    }

    @Test
    fun specificationOfTheBindingIsShownUnderTheBindingsSpecId() {
        val presenter = attachedPresenter()

        presenter.loadTestSpec(42)
        waitFor("showSpecification")

        assertEquals(listOf("GET /exam/player/api/binding/42/spec", "GET /exam/player/api/spec/7"), requests.filter { "/exam/" in it })
        val (spec, sync) = calls.first { it.first == "showSpecification" }.second
        assertEquals("Контрольная по дробям", (spec as Specification).name)
        assertEquals(7, spec.id)
        assertEquals(false, sync)
        assertTrue(calls.any { it.first == "hideLoading" })
    }
}
