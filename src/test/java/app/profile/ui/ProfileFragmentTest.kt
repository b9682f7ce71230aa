/*
 * Drives the profile tab end to end on Robolectric. Each test starts a LocalStand, registers
 * canned replies, and signs in through ProfileTab with profiles written as "id:type:schoolId". It
 * then reads and clicks the Compose profile screen through ProfileTab. Moves away from the tab are
 * seen in two places: the fragment in R.id.container, and the activities the main screen starts,
 * which Robolectric records instead of launching. Some tests then check the app's shared state:
 * the component's current profile, the default preferences, or the database's login data.
 */
package app.profile.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.di6.DatabaseModule
import app.injection.settings.DownloadsFragment
import app.prefs.DownloadPrefs
import app.settings.ui.SettingsFragment
import app.textbook.TextbookCache
import com.google.android.material.bottomnavigation.BottomNavigationView
import db.migrations.DatabaseCreateCallback
import io.reactivex.schedulers.Schedulers
import login2.LoginDataEntity
import org.robolectric.shadows.ShadowDialog
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import app.ui.children.ChildrenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.main.ui.activity.MainActivity
import ru.telralor.mes.profile.help.ui.HelpFragment
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity
import schools.ui.ProfileSelectorFragment
import ui.about.AboutFragment

/** The profile tab's jobs, from a password sign-in on: 9, 10, 11, 40 and the entries of 41-43. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    /**
     * Null while the container holds no fragment.
     */
    private fun shown(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Polls until the container holds a fragment of [type], so the cast cannot fail; the !! only
     * covers Class.cast's nullable result.
     */
    private fun <T> waitFor(main: MainActivity, type: Class<T>): T {
        waitUntil { type.isInstance(shown(main)) }
        return type.cast(shown(main))!!
    }

    /** A pupil's profile shows the name, role, mentors and menu; the diary banner opens its store page. */
    @Test
    fun pupilProfileShowsTheUserAndTheDiaryBannerOpensTheDiaryStorePage() {
        LocalStand().use { stand ->
            stand.reply("GET /core/api/student_profiles/11", """{"id":11,"mentors":[{"name":"Смирнова Анна Петровна"}]}""")
            val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
            // Registers an activity that handles https VIEW intents, so the store page intent has
            // something to resolve to in Robolectric's package manager.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
                addActivityIfNotPresent(store)
                addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })
            }
            val main = ProfileTab.signIn(stand, "11:student:1")
            ProfileTab.open(main, "Смирнова Анна Петровна")

            val texts = ProfileTab.texts(main)
            // "Петров Иван Сергеевич" is the last, first and middle name that signIn gives user 7,
            // in that order.
            for (text in listOf("Петров Иван Сергеевич", "Ученик", "Настройки", "Помощь", "О приложении", "Выйти", "Версия приложения 2.35.1.771")) {
                assertTrue(text, text in texts)
            }
            ProfileTab.click(main, main.getString(R.string.profile_load_lib_app_title))
            // Peeking leaves the recorded start in place, so the next line can still take it.
            waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // No diary app is registered in this test, and the banner's intent carries the diary
            // app's store page.
            assertEquals("https://play.google.com/store/apps/details?id=ru.mes.dnevnik", opened.dataString)
        }
    }

    /** A teacher picks the other school's profile, and the app signs in again with it. */
    @Test
    fun teacherSwitchesToTheOtherSchoolProfile() {
        LocalStand().use { stand ->
            stand.reply("GET /core/api/academic_years", """[{"id":26,"name":"2026-2027","current_year":true}]""")
            // There are two teacher profiles, 11 at school 1 and 12 at school 2, and the session
            // starts on the first.
            val main = ProfileTab.signIn(stand, "11:teacher:1", "12:teacher:2")
            ProfileTab.open(main, "Школа 1")
            ProfileTab.click(main, "Школа 1")
            val selector = waitFor(main, ProfileSelectorFragment::class.java)
            val list = selector.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The list has two rows, and position 1 is the last. It is null until that row is
            // bound.
            waitUntil { list.findViewHolderForAdapterPosition(1) != null }
            // Each title joins the profile's role with its school's short name.
            assertEquals(listOf("Учитель Школа 1", "Учитель Школа 2"), (0..1).map {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.title).text.toString()
            })

            // Picking the second profile starts LoginActivity with an intent. The test builds that
            // activity from the intent, and openMain waits for it to start a new MainActivity.
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            var relogin: Intent? = null
            waitUntil { relogin = shadowOf(main).nextStartedActivity; relogin != null }
            val login = Robolectric.buildActivity(LoginActivity::class.java, relogin).setup().get()
            val again = ProfileTab.openMain(login)

            // The app component's current profile has moved to 12.
            assertEquals(12, App.getAppComponent().provider.profile2!!.profileId)
            // The new profile's own teaching groups, not those of the profile it left.
            assertTrue(stand.targets.last { it.startsWith("GET /core/api/teacher_profiles?") }.contains("ids=12&"))
            // The rebuilt main screen's profile tab shows the new school.
            ProfileTab.open(again, "Школа 2")
        }
    }

    /** A parent opens the children list from the profile and chooses the second child. */
    @Test
    fun parentChoosesAChild() {
        LocalStand().use { stand ->
            stand.reply("GET /core/api/student_profiles", """[
                {"id":21,"school_id":1,"user_name":"Петров Пётр Иванович","class_unit":{"id":5,"class_level_id":5,"name":"5А"}},
                {"id":22,"school_id":1,"user_name":"Петрова Мария Ивановна","class_unit":{"id":6,"class_level_id":2,"name":"2Б"}}]""")
            stand.reply("GET /core/api/schools", """[{"id":1,"short_name":"Школа 1"}]""")
            // A parent profile; the children come from the student_profiles reply above.
            val main = ProfileTab.signIn(stand, "11:parent:1")
            ProfileTab.open(main, "Дети")
            // Waits until the children count from the reply, 2, is shown, so both children are
            // loaded before the list is opened.
            waitUntil { "2" in ProfileTab.texts(main) }

            ProfileTab.click(main, "Дети")
            val children = waitFor(main, ChildrenFragment::class.java)
            val list = children.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            waitUntil { list.findViewHolderForAdapterPosition(1) != null }
            val second = list.findViewHolderForAdapterPosition(1)!!.itemView
            // The stored "Петрова Мария Ивановна" is shown with the first name first, as "Мария
            // Петрова Ивановна".
            assertEquals("Мария Петрова Ивановна", second.findViewById<android.widget.TextView>(R.id.fio).text.toString())
            // The class name and the school's short name, matched by school_id 1, are joined by a
            // comma.
            assertEquals("2Б, Школа 1", second.findViewById<android.widget.TextView>(R.id.classSchoolName).text.toString())

            second.performClick()

            // Waits until the second row's radio button shows the choice.
            waitUntil { list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.widget.RadioButton>(R.id.selectChild).isChecked }
            val preferences = PreferenceManager.getDefaultSharedPreferences(main)
            // The -1 default makes a missing key fail the check instead of matching a real id.
            assertEquals(22, preferences.getInt("parent_selected_child_id", -1))
        }
    }

    /** The logout button signs the user out and returns to the sign-in form, which signs in no one by itself. */
    @Test
    fun logoutReturnsToTheSignInForm() {
        LocalStand().use { stand ->
            val main = ProfileTab.signIn(stand, "11:teacher:1")
            ProfileTab.open(main, "Выйти")

            ProfileTab.click(main, "Выйти")
            var next: Intent? = null
            waitUntil { next = shadowOf(main).nextStartedActivity; next != null }

            // Logout starts LoginActivity and clears the component's current profile.
            assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
            assertEquals(null, App.getAppComponent().provider.profile2)
            // Drops the requests recorded so far, so the check below sees only what the new
            // sign-in form sends.
            stand.requests.clear()
            val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
            LocalStand.waitUntil { true }
            // Null means the new form did not move on to another screen by itself.
            assertEquals(null, shadowOf(login).nextStartedActivity)
            // A sign-in asks for the user it signed in; the statistics sender posts /api/sessions on its own schedule.
            assertTrue(stand.requests.toString(), stand.requests.none { it.startsWith("GET /api/users/") })
        }
    }

    /**
     * Forced logout: the token of a session that the portal's sign-in stored (its LoginData holds the session)
     * is refused; the session can't be renewed, so its login data goes and the main screen says the session expired.
     */
    @Test
    fun refusedTokenOfAStoredSessionShowsSessionExpired() {
        LocalStand().use { stand ->
            val main = ProfileTab.signIn(stand, "11:student:1")
            // Opens a separate database handle on the same context to write and read login data
            // directly; it is closed at the end.
            val database = DatabaseModule().provideAppDatabase(main, DatabaseCreateCallback(DownloadPrefs(main, TextbookCache())))
            // Key 11 is the signed-in profile id, and the entity carries a serialized session.
            val stored = LoginDataEntity(11, "", "", "", LoginDataEntity.serializeSession(SessionDTO("tok", 7)))
            database.attachmentDao.saveLoginData(stored).subscribeOn(Schedulers.io()).blockingAwait()
            // From now on the profile request is refused with 401.
            stand.reply("GET /core/api/student_profiles/11", "{}", 401)

            // Selecting the tab makes the profile request that the stand now refuses.
            main.findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = R.id.navProfile
            var exit: Intent? = null
            waitUntil { exit = shadowOf(main).nextStartedActivity; exit != null }
            // The main screen restarts itself with the exit action rather than starting
            // LoginActivity directly.
            assertEquals("ACTION_EXIT_TO_LOGIN", exit!!.action)
            // Found data maps to false, and a failed read maps to true, so this passes only when
            // the stored login data has been removed.
            assertTrue(database.attachmentDao.getLoginData(11).subscribeOn(Schedulers.io()).map { false }.onErrorReturnItem(true).blockingGet())
            // Hands the exit intent back to the same MainActivity, as a single-top launch would.
            ProfileTab.deliver(main, exit!!)

            val dialog = ShadowDialog.getLatestDialog()!!
            assertEquals(main.getString(R.string.session_expired_need_relogin), dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
            dialog.dismiss()
            // After the dialog is dismissed, the main screen shows DownloadsFragment.
            waitFor(main, DownloadsFragment::class.java)
            database.close()
        }
    }

    /** The menu's settings, help and about items open their screens. */
    @Test
    fun menuItemsOpenSettingsHelpAndAbout() {
        LocalStand().use { stand ->
            val main = ProfileTab.signIn(stand, "11:teacher:1")
            // Each pair is a menu text and the fragment it opens. The tab is reopened on every
            // pass because the previous screen has replaced it.
            for ((item, screen) in listOf("Настройки" to SettingsFragment::class.java, "Помощь" to HelpFragment::class.java, "О приложении" to AboutFragment::class.java)) {
                ProfileTab.open(main, item)
                ProfileTab.click(main, item)
                waitFor(main, screen)
            }
        }
    }
}
