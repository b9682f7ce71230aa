package app.settings.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.event.RouteAnimationCommand
import app.fragments.FontSizeFragmentProvider
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.ui.widget.SwitchItemView

/** Job 41: the settings screen shows the stored theme and update choices and writes the user's. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    private val commands = mutableListOf<Command>()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.setIoSchedulerHandler(null)
    }

    private fun open(): Pair<AppCompatActivity, SettingsFragment> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        App.getAppComponent().mesRouterDelegate.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { this@SettingsFragmentTest.commands += commands }
        })
        val fragment = SettingsFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    @Test
    fun showsTheStoredThemeAndSwitchingToSystemThemeAppliesIt() {
        val prefs = App.getAppComponent().preferences
        prefs.isAutoThemeEnabled = false
        prefs.isDarkThemeForced = true

        val (activity, _) = open()
        val auto = activity.findViewById<SwitchItemView>(R.id.swAutoTheme)!!
        val dark = activity.findViewById<SwitchItemView>(R.id.swDarkTheme)!!

        assertFalse(auto.isChecked())
        assertTrue(dark.isChecked())
        assertTrue(dark.isEnabled)

        auto.swItem.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(prefs.isAutoThemeEnabled)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertFalse(dark.isEnabled)
    }

    @Test
    fun fontSizeItemOpensTheFontSizeScreen() {
        val (activity, _) = open()
        activity.findViewById<android.view.View>(R.id.clFontSizeContainer)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = (commands.last() as RouteAnimationCommand).screen
        assertTrue(screen is FontSizeFragmentProvider)
    }

    @Test
    fun autoUpdateAndStorageFolderChoicesAreKeptForTheNextVisit() {
        val (first, _) = open()
        val update = first.findViewById<SwitchItemView>(R.id.swUpdate)!!
        assertTrue(update.isChecked())
        val folders = first.findViewById<android.widget.LinearLayout>(R.id.storageDirectories)!!
        val choices = (0 until folders.childCount).map(folders::getChildAt).filterIsInstance<android.widget.CompoundButton>()
        val other = choices.indexOfFirst { !it.isChecked }

        update.swItem.performClick()
        choices[other].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val (again, _) = open()
        assertFalse(again.findViewById<SwitchItemView>(R.id.swUpdate)!!.isChecked())
        val shown = again.findViewById<android.widget.LinearLayout>(R.id.storageDirectories)!!
        val kept = (0 until shown.childCount).map(shown::getChildAt).filterIsInstance<android.widget.CompoundButton>()
        assertEquals(listOf(other), kept.indices.filter { kept[it].isChecked })
    }
}
