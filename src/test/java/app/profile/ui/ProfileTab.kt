package app.profile.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

/**
 * The profile jobs' way in: a password sign-in on the LOCAL stand (LocalStand answers the sign-in requests) opens
 * MainActivity, whose profile tab then shows ProfileFragment; its Compose content is read and clicked through the
 * semantics tree, as accessibility services reach it.
 */
object ProfileTab {

    private val mains = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    /**
     * user 7's session and user data, with [profiles] as "id:type:schoolId" (e.g. "11:teacher:1"); [beforeMain] runs
     * once the sign-in is through, before the main screen starts.
     */
    fun signIn(stand: LocalStand, vararg profiles: String, beforeMain: () -> Unit = {}): MainActivity {
        mains.clear()
        resetCompose()
        val parsed = profiles.map { it.split(":") }
        stand.reply("POST /api/sessions", """{"authentication_token":"tok","id":7,"profiles":[${parsed.joinToString(",") { """{"id":${it[0]},"type":"${it[1]}"}""" }}]}""")
        stand.reply("GET /api/users/7", """{"id":7,"first_name":"Иван","last_name":"Петров","middle_name":"Сергеевич","profiles":[${
            parsed.joinToString(",") { """{"id":${it[0]},"type":"${it[1]}","school":{"id":${it[2]},"short_name":"Школа ${it[2]}"},"subjects":[]}""" }}]}""")
        stand.reply("GET /api/subjects", "[]")
        val login = stand.submitLoginForm()
        return openMain(login, beforeMain)
    }

    /** The MainActivity that [login] starts once its sign-in is through. */
    fun openMain(login: LoginActivity, beforeMain: () -> Unit = {}): MainActivity {
        var started: Intent? = null
        waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
        beforeMain()
        return Robolectric.buildActivity(MainActivity::class.java, started).also { mains += it }.setup().get()
    }

    /** The main screen that the last sign-in started, as it is now (a theme change recreates it). */
    fun current(): MainActivity = mains.last().get()

    /** Hands [intent] to [main] as a new intent (MainActivity is started single-top). */
    fun deliver(main: MainActivity, intent: Intent) {
        mains.first { it.get() === main }.newIntent(intent)
    }

    /** Selects the profile tab and waits until its screen shows [text]. */
    fun open(main: MainActivity, text: String) {
        main.findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = R.id.navProfile
        waitUntil { root(main) != null && text in texts(main) }
    }

    /**
     * Compose keeps its main-thread dispatchers for the JVM's life; an earlier test's dispatch still marked as pending
     * (its message went with that test's looper) would stop this test's recompositions.
     */
    private fun resetCompose() {
        val type = AndroidUiDispatcher::class.java
        (type.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val main = AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]
        for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) {
            type.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
        }
    }

    private fun root(main: MainActivity): ViewRootForTest? = find(main.window.decorView)

    private fun find(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

    /** The texts that the profile screen shows. */
    fun texts(main: MainActivity): List<String> = nodes(root(main)!!.semanticsOwner.rootSemanticsNode).flatMap { it.texts() }

    /** Clicks the profile screen's element that shows [text]. */
    fun click(main: MainActivity, text: String) {
        nodes(root(main)!!.semanticsOwner.rootSemanticsNode)
            .first { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }
}
