package recommend.folder.view

import android.os.Looper
import androidx.core.os.bundleOf
import app.di3.UserSessionData
import com.sun.net.httpserver.HttpServer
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
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.ui.activity.DetailMaterialActivity
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RecommendFolderFragmentTest {

    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // The app component outlives one test's Application, so the stand goes through its own StandStorage.
        App.getAppComponent().updateChecker.setServerConfig(ServerConfig.LOCAL)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add("${exchange.requestMethod} ${exchange.requestURI.toString().removePrefix("http://localhost")} $body")
            if (exchange.requestURI.path == "/msg/api/v1/teacher/recommend_folder") {
                exchange.sendResponseHeaders(204, -1)
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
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
    fun theTeacherSendsTheFolderToTheChosenGroups() {
        val activity = Robolectric.buildActivity(DetailMaterialActivity::class.java).create().start().visible().get()
        val folder = FolderViewModel(31L, null, "Алгебра", 4, false, "personal")
        val fragment = RecommendFolderFragment.create(folder)
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()

        // What the group selector hands back to this screen.
        activity.supportFragmentManager.setFragmentResult(
            "selector_group_code",
            bundleOf("result_key" to arrayListOf(GroupViewModel(5, "7А", 25), GroupViewModel(6, "7Б", 24)))
        )
        shadowOf(Looper.getMainLooper()).idle()
        fragment.requireView().findViewById<android.view.View>(R.id.btnRecommend)!!.performClick()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (requests.any { it.startsWith("POST") }) break
            Thread.sleep(100)
        }

        val post = requests.single { it.startsWith("POST") }
        assertTrue(post, post.startsWith("POST /msg/api/v1/teacher/recommend_folder "))
        assertTrue(post, post.contains("\"group_ids\":[5,6]"))
        assertTrue(post, post.contains("\"folder_type\":\"personal\"") && post.contains("\"id\":31") && post.contains("\"name\":\"Алгебра\""))
        assertEquals(1, requests.count { it.startsWith("POST") })
    }
}
