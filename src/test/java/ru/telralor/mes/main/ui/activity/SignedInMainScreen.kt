package ru.telralor.mes.main.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fragments.TabHost
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

/**
 * Signs in with login and password on the LOCAL stand (this stand answers as the user of profile [type]) and runs
 * [job] on the main screen that the sign-in starts, for the jobs that begin at one of its tabs. The main screen is
 * destroyed afterwards, as the app's process ends (the sign-in screen steps aside while a main screen lives).
 */
fun <T> LocalStand.onMainScreen(type: String = "teacher", job: MainActivity.() -> T): T {
    val stand = this
    stand.reply("POST /api/sessions", """{"authentication_token":"tok","id":7,"profiles":[{"id":11,"type":"$type"}]}""")
    stand.reply("GET /api/users/7", """{"id":7,"first_name":"Иван","last_name":"Петров","profiles":[{"id":11,"type":"$type","subjects":[]}]}""")
    stand.reply("GET /api/subjects", "[]")
    val login = stand.submitLoginForm()
    var started: Intent? = null
    waitUntil { started = shadowOf(login).nextStartedActivity; started != null }
    val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().visible()
    try {
        return main.get().job()
    } finally {
        main.pause().stop().destroy()
    }
}

/** Selects the bottom tab [tabId] and waits until its screen is in the container. */
fun MainActivity.openTab(tabId: Int): Fragment {
    findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = tabId
    var shown: Fragment? = null
    waitUntil { shown = supportFragmentManager.findFragmentById(R.id.container); shown?.isResumed == true }
    return shown!!
}

/** The screen in the main screen's container once it is of type [T] and resumed. */
inline fun <reified T : Fragment> MainActivity.screen(): T {
    var shown: Fragment? = null
    try {
        waitUntil { shown = supportFragmentManager.findFragmentById(R.id.container); shown is T && shown!!.isResumed }
    } catch (e: AssertionError) {
        throw AssertionError("${T::class.java.simpleName} not shown, the main screen shows $shown")
    }
    return shown as T
}

/** The shown row of a list under [view] that shows [name]. */
fun findRow(view: View, name: String): View? = when {
    !view.isShown -> null
    view.parent is RecyclerView && name in TabHost.shownTexts(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRow(view.getChildAt(it), name) }
    else -> null
}
