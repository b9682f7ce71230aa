/*
 * Signs in with a password on a LocalStand and checks the main screen's bottom navigation. It
 * first checks the tab titles, in order and exactly five, and then checks that selecting each tab
 * resumes that tab's screen. A fragment lifecycle listener on the activity's fragment manager
 * records each fragment as it resumes. For each tab the record is cleared, the tab is selected,
 * and the test waits until the expected class appears, so a screen resumed for an earlier tab
 * cannot satisfy a later wait.
 */
package ru.telralor.mes.main.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.profile.ui.ProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R
import ui.channels.ChannelsPagerFragment
import feed.fragment.FeedFragment
import ru.telralor.mes.library.ui.LibraryFragment
import valdalor.ValdaLorFragment
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/**
 * The main screen that a sign-in opens (its presenter builds the book engine, here the
 * stand-in libnative_engine.so of stubs/native_engine).
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun passwordSignInOpensTheMainScreenWhoseFiveTabsShowTheirScreens() {
        LocalStand().use { stand ->
            val main = stand.signInToMain()
            val nav = main.findViewById<BottomNavigationView>(R.id.navigationView)!!
            assertTrue(nav.isShown)
            // Comparing against every menu item from 0 to size also fails if the menu holds more
            // or fewer than these five entries.
            assertEquals(
                listOf(R.string.nav_feed, R.string.nav_library, R.string.nav_materials, R.string.nav_channels, R.string.nav_profile).map(main::getString),
                (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() }
            )
            val tabs = listOf(
                R.id.navChannels to ChannelsPagerFragment::class.java,
                R.id.navLibrary to LibraryFragment::class.java,
                R.id.navMaterials to ValdaLorFragment::class.java,
                R.id.navProfile to ProfileFragment::class.java,
                R.id.navFeed to FeedFragment::class.java
            )
            val shown = mutableListOf<Class<*>>()
            // Passing false for recursive limits the record to fragments of the activity's own
            // manager, so child fragments inside a tab are not counted.
            main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { shown += f.javaClass }
            }, false)
            for ((tab, screen) in tabs) {
                shown.clear()
                nav.selectedItemId = tab
                waitUntil { screen in shown }
                // The selection must still be the chosen tab after its screen resumes.
                assertEquals(tab, nav.selectedItemId)
            }
        }
    }
}
