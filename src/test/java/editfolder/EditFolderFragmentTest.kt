package editfolder

import android.os.Looper
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import app.di3.UserSessionData
import factory.ServerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.detail.ui.activity.DetailMaterialActivity
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class EditFolderFragmentTest {

    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // The LOCAL stand sends every request to http://localhost, which goes to this test's server.
        // The app component outlives one test's Application, so the stand goes through its own StandStorage.
        App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/cms/api/folders") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add("${exchange.requestMethod} ${exchange.requestURI.toString().removePrefix("http://localhost")} $body")
            val reply = """{"id":31,"parent_folder_id":5,"name":"Алгебра","folder_type":"personal","materials_count":0,"is_system":false}"""
                .toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        LocalStand.proxyLocalhostTo(server.address.port)
        val holder = App.getAppComponent().sessionCache
        holder.destroySession()
        holder.createSession(UserSessionData(7, 70, "token", false, "nick", Profiles.UserType.TEACHER))
    }

    @After
    fun tearDown() {
        App.getAppComponent().sessionCache.destroySession()
        server.stop(0)
        LocalStand.clearProxy()
    }

    @Test
    fun aNewFolderIsCreatedOnTheServerAndHandedBack() {
        val activity = Robolectric.buildActivity(DetailMaterialActivity::class.java).create().start().visible().get()
        val fragment = EditFolderFragment.newInstance(false, "create_request", 5L, null)
        var created: FolderDTO? = null
        activity.supportFragmentManager.setFragmentResultListener("create_request", activity) { _, bundle ->
            created = EditFolderFragment.getResultFolder(bundle)
        }
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()

        fragment.requireView().findViewById<EditText>(R.id.etName)!!.setText("Алгебра")
        fragment.requireView().findViewById<android.view.View>(R.id.btnAction)!!.performClick()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (created != null) break
            Thread.sleep(100)
        }

        assertEquals(1, requests.size)
        assertTrue(requests[0], requests[0].startsWith("POST /cms/api/folders "))
        assertTrue(requests[0], requests[0].contains("\"name\":\"Алгебра\"") && requests[0].contains("\"personal\""))
        assertEquals(31L, created!!.id)
        assertEquals("Алгебра", created!!.name)
    }
}
