/*
 * Tests the settings screen in two ways. In the first, open() hosts the screen alone in a plain
 * AppCompatActivity, with Rx io work run inline. In the second, the screen is reached from a
 * signed-in main screen through ProfileTab. The stored-choice tests set or change App's
 * preferences and reopen the screen to see them. The profile test walks to the font size screen
 * and back, then flips the dark theme. That recreates the main screen, so the test follows the new
 * instance through ProfileTab.current().
 */
package app.settings.ui

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.fragments.TabHost.shownTexts
import app.profile.ui.ProfileTab
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.main.ui.activity.screen
import ru.telralor.mes.settings.font_size.ui.FontScaleView
import ru.telralor.mes.ui.widget.MaterialsFilterButtonView
import ru.telralor.mes.ui.widget.SwitchItemView
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import settings.fontsize.FontSizeFragment
import java.lang.ref.WeakReference

/** The settings screen shows the stored theme and update choices and writes the user's; font size and dark theme. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @After
    fun tearDown() {
        // Removes the inline io scheduler that open() installs, so later tests get RxJava's own io
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null)
    }

    private fun open(): Pair<AppCompatActivity, SettingsFragment> {
        // With trampoline, work scheduled on io runs on the calling thread, so the stored choices
        // are on screen before the assertions read them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity is created with the day-night theme.
        controller.get().setTheme(R.style.DayNightTheme)
        val activity = controller.setup().get()
        val fragment = SettingsFragment.create()
        // commitNow adds the fragment at once, and idling the main looper then runs the work it
        // posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    @Test
    fun showsTheStoredThemeAndSwitchingToSystemThemeAppliesIt() {
        val prefs = App.getAppComponent().preferences
        // With auto theme off and dark forced on, the dark switch must be shown checked and
        // enabled.
        prefs.isAutoThemeEnabled = false
        prefs.isDarkThemeForced = true

        val (activity, _) = open()
        val auto = activity.findViewById<SwitchItemView>(R.id.swAutoTheme)!!
        val dark = activity.findViewById<SwitchItemView>(R.id.swDarkTheme)!!

        assertFalse(auto.isChecked())
        assertTrue(dark.isChecked())
        assertTrue(dark.isEnabled)

        // Clicks the switch inside the item. After the looper runs, auto theme is stored, the
        // default night mode follows the system, and the dark switch is disabled.
        auto.swItem.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(prefs.isAutoThemeEnabled)
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertFalse(dark.isEnabled)
    }

    /**
     * From the profile tab: the font size screen shows its header and a sample text that the slider sizes, its back
     * button returns to the settings; the dark theme switch recreates the main screen in night colours.
     */
    @Test
    fun fromTheProfileTheFontSizeScreenSizesItsSampleAndTheDarkThemeTurnsTheScreenDark() {
        LocalStand().use { stand ->
            val prefs = App.getAppComponent().preferences
            prefs.isAutoThemeEnabled = false
            // Starts in light mode, so the later switch click turns the screen dark.
            prefs.isDarkThemeForced = false
            val main = ProfileTab.signIn(stand, "11:teacher:1")
            ProfileTab.open(main, "Настройки")
            ProfileTab.click(main, "Настройки")
            main.screen<SettingsFragment>().requireView().findViewById<View>(R.id.clFontSizeContainer).performClick()

            val fontSize = main.screen<FontSizeFragment>().requireView()
            assertEquals(listOf("Размер шрифта", main.getString(R.string.font_size_sample)), shownTexts(fontSize).filter { it.isNotBlank() })
            val sample = fontSize.findViewById<TextView>(R.id.tvScaleText)
            val before = sample.textSize
            // Calls the slider's listener directly, as a drag would, and expects the sample text
            // to grow.
            fontSize.findViewById<FontScaleView>(R.id.fontScaleBar).rangeSeekBarChangeListener!!(20, 12f, 20f)
            assertTrue(sample.textSize > before)
            fontSize.findViewById<View>(R.id.btnHeaderBack).performClick()

            // Only the main screen's delegate is left in AppCompat's list, so only it is recreated
            // by the theme change.
            onlyTheMainScreenFollowsTheTheme(main)
            main.screen<SettingsFragment>().requireView().findViewById<SwitchItemView>(R.id.swDarkTheme).swItem.performClick()
            // Recreation puts a new MainActivity in ProfileTab's last controller, so current()
            // stops returning the old instance.
            waitUntil { ProfileTab.current() !== main }
            val night = ProfileTab.current()
            val settings = night.screen<SettingsFragment>().requireView()
            assertEquals(Configuration.UI_MODE_NIGHT_YES, night.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            // A dark background has luminance below 0.1, and light header text has luminance above
            // 0.6.
            assertTrue(Color.luminance((settings.background as ColorDrawable).color) < 0.1f)
            assertTrue(Color.luminance(settings.findViewById<TextView>(R.id.tvHeaderTitle).currentTextColor) > 0.6f)
            // A material cover's open button keeps its dark label on its white pill.
            val cover = android.widget.FrameLayout(night).also { night.layoutInflater.inflate(R.layout.material_library_cover, it) }
            // The label is the second child of the play container.
            val open = (cover.findViewById<android.view.ViewGroup>(R.id.flPlay)).getChildAt(1) as TextView
            assertTrue(Color.luminance(open.currentTextColor) < 0.2f)
            // So does the library's filter count beside "Фильтры" on its white bar.
            assertTrue(Color.luminance(MaterialsFilterButtonView(night).binding.tvFiltersCount.currentTextColor) < 0.2f)
        }
    }

    /**
     * Android destroys a finished screen and ends the app's process with its screens; this JVM keeps the sign-in screen
     * and earlier tests' screens alive in AppCompat's list of screens that a night-mode change recreates.
     */
    private fun onlyTheMainScreenFollowsTheTheme(main: MainActivity) {
        // A static field holding weak references to delegates; it is read by reflection.
        val screens = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null)
        (screens as MutableCollection<*>).removeAll { (it as WeakReference<*>).get() !== main.delegate }
    }

    @Test
    fun autoUpdateAndStorageFolderChoicesAreKeptForTheNextVisit() {
        val (first, _) = open()
        val update = first.findViewById<SwitchItemView>(R.id.swUpdate)!!
        // The update switch starts checked from the stored default.
        assertTrue(update.isChecked())
        val folders = first.findViewById<android.widget.LinearLayout>(R.id.storageDirectories)!!
        val choices = (0 until folders.childCount).map(folders::getChildAt).filterIsInstance<android.widget.CompoundButton>()
        // The index of the first folder choice that is not checked; the test needs at least one.
        val other = choices.indexOfFirst { !it.isChecked }

        update.swItem.performClick()
        choices[other].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A second host reads the choices back from storage, so what it shows is what was kept.
        val (again, _) = open()
        assertFalse(again.findViewById<SwitchItemView>(R.id.swUpdate)!!.isChecked())
        val shown = again.findViewById<android.widget.LinearLayout>(R.id.storageDirectories)!!
        val kept = (0 until shown.childCount).map(shown::getChildAt).filterIsInstance<android.widget.CompoundButton>()
        // Exactly one folder is checked, and it is the one picked.
        assertEquals(listOf(other), kept.indices.filter { kept[it].isChecked })
    }
}
