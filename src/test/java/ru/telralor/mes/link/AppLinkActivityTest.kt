/*
 * Tests that AppLinkActivity turns notification shortcuts into navigation commands on the app's
 * router instead of starting activities, and finishes either way. Each test installs a Navigator
 * on mesRouterDelegate that only records the commands it receives. It then builds the activity
 * through onCreate and idles the main looper so that posted work runs. Finally it checks which
 * screens were routed and in what order. The navigator is installed before the activity is
 * created, so the commands the activity sends reach this recording navigator.
 */
package ru.telralor.mes.link

import android.os.Looper
import app.event.RouteAnimationCommand
import app.fragments.BookDetailScreen
import app.fragments.DownloadsScreen
import app.fragments.SettingsScreen
import app.fragments.LibraryScreen
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.telralor.mes.R
import ru.telralor.mes.app.App

/** A notification shortcut opens its screen through the app's router, then closes. */
@RunWith(RobolectricTestRunner::class)
class AppLinkActivityTest {

    @Test
    fun bookShortcutOpensTheBookOverTheLibrary() {
        val commands = mutableListOf<Command>()
        // Gets the session component before the router is used.
        App.getSessionComponent()
        App.getAppComponent().mesRouterDelegate.setNavigator(object : Navigator {
            override fun applyCommands(applied: Array<out Command>) { commands += applied }
        })
        val intent = AppLinkActivity.createIntent(RuntimeEnvironment.getApplication(), AppLinkActivity.LinkType.BOOK_DETAILED)
            .putExtra("materialId", 42L)

        val activity = Robolectric.buildActivity(AppLinkActivity::class.java, intent).create().get()
        // Routing runs in messages posted to the main looper; without idling, commands could still
        // be empty when the assertions run.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        // A null here shows the shortcut navigated through the router and not through
        // startActivity.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Keeps the target screen of Replace, Forward and the app's RouteAnimationCommand; any
        // other command maps to null and is dropped.
        val screens = commands.map {
            when (it) {
                is Replace -> it.screen
                is com.github.terrakok.cicerone.Forward -> it.screen
                is RouteAnimationCommand -> it.screen
                else -> null
            }
        }.filterNotNull()
        assertTrue(screens.toString(), screens.any { it is LibraryScreen })
        // The book must be the last screen routed, so it opens over the library that appears
        // earlier in the list.
        val book = screens.last()
        assertTrue(screens.toString(), book is BookDetailScreen)
    }

    @Test
    fun downloadsShortcutOpensTheDownloadsListOverMyMaterials() {
        val screens = mutableListOf<Any>()
        App.getSessionComponent()
        App.getAppComponent().mesRouterDelegate.setNavigator(object : Navigator {
            override fun applyCommands(applied: Array<out Command>) {
                // Only Replace and Forward screens are recorded; return@forEach skips every other
                // command. The expected list therefore pins both the order and the count: exactly
                // SettingsScreen, then DownloadsScreen.
                applied.forEach { screens += (it as? Replace)?.screen ?: (it as? com.github.terrakok.cicerone.Forward)?.screen ?: return@forEach }
            }
        })
        val intent = AppLinkActivity.createIntent(RuntimeEnvironment.getApplication(), AppLinkActivity.LinkType.DOWNLOADS)

        val activity = Robolectric.buildActivity(AppLinkActivity::class.java, intent).create().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(listOf(SettingsScreen::class.java, DownloadsScreen::class.java), screens.map { it.javaClass })
    }

    @Test
    fun pupilLessonShortcutWithoutItsCalendarLessonOpensNothing() {
        val commands = mutableListOf<Command>()
        App.getSessionComponent()
        App.getAppComponent().mesRouterDelegate.setNavigator(object : Navigator {
            override fun applyCommands(applied: Array<out Command>) { commands += applied }
        })
        // Only a lessonTemplateId of 7 is given, with no matching calendar lesson, so no command
        // may be routed, yet the activity must still finish.
        val intent = AppLinkActivity.createIntent(RuntimeEnvironment.getApplication(), AppLinkActivity.LinkType.STUDENT_LESSON)
            .putExtra("lessonTemplateId", 7L)

        val activity = Robolectric.buildActivity(AppLinkActivity::class.java, intent).create().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(commands.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
