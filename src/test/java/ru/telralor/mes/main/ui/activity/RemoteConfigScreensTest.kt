package ru.telralor.mes.main.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import app.profile.ui.ProfileTab
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import onboarding.OnboardingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import java.util.Date

/**
 * Firebase Remote Config: the main screen's start asks it for a user poll and onboarding pages.
 * Remote Config isn't reached here; a test hands its answer in as a fetch that just succeeded (the fetched values
 * in its cache, the fetch time in its metadata), which the app's fetchAndActivate then takes without a request.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigScreensTest {

    private val config get() = FirebaseRemoteConfig.getInstance()

    private fun <T> part(name: String): T =
        @Suppress("UNCHECKED_CAST") (FirebaseRemoteConfig::class.java.getDeclaredField(name).apply { isAccessible = true }.get(config) as T)

    private fun await(task: Task<*>) = waitUntil { task.isComplete }

    private fun answer(values: Map<String, String>) {
        await(part<ConfigCacheClient>("fetchedConfigsCache").put(ConfigContainer.newBuilder().replaceConfigsWith(values).withFetchTime(Date()).build()))
        ConfigMetadataClient::class.java.getDeclaredMethod("updateLastFetchAsSuccessfulAt", Date::class.java)
            .apply { isAccessible = true }.invoke(part("frcMetadata"), Date())
    }

    /** The config outlives a test's App (Firebase keeps one per JVM); the next test's process has none. */
    @After
    fun forgetTheAnswer() = await(config.reset())

    /** The configured poll shows over the main screen; its button opens the poll's page and closes it. */
    @Test
    fun configuredPollShowsAndItsButtonOpensThePoll() {
        LocalStand().use { stand ->
            val main = ProfileTab.signIn(stand, "11:teacher:1") {
                answer(mapOf("show_user_poll" to "true",
                    "user_poll_info" to """{"id":"7","title":"Опрос о библиотеке","body":"Ответьте на три вопроса","variant":"A","link":"https://school.example/poll/7","link_button":"Пройти"}"""))
            }
            waitUntil { (main.supportFragmentManager.findFragmentByTag("user_poll_key") as DialogFragment?)?.view?.findViewById<TextView>(R.id.tvPollTitle)?.text?.isNotEmpty() == true }
            val poll = main.supportFragmentManager.findFragmentByTag("user_poll_key") as DialogFragment
            assertEquals("Ответьте на три вопроса", poll.requireView().findViewById<TextView>(R.id.tvPollBody).text.toString())

            poll.requireView().findViewById<TextView>(R.id.btnOpenPoll).performClick()
            waitUntil { main.supportFragmentManager.findFragmentByTag("user_poll_key") == null }
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://school.example/poll/7", opened.dataString)
            assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("showed_user_poll_7", false))
        }
    }

    /** Configured onboarding pages open over the main screen, and skipping them leaves it. */
    @Test
    fun configuredOnboardingPagesShowAndSkipLeavesThem() {
        LocalStand().use { stand ->
            val main = ProfileTab.signIn(stand, "11:teacher:1") {
                answer(mapOf("onboarding" to """[{"filter_param":{"user_type":null},"title":"Библиотека","body":"Все учебники в одном месте","url":"http://localhost/onboarding/1.png"},
                    {"filter_param":{"user_type":"PUPIL"},"title":"Только ученикам","body":"-","url":"http://localhost/onboarding/2.png"}]"""))
            }
            waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) is OnboardingFragment }
            val onboarding = main.supportFragmentManager.findFragmentById(R.id.container)!!
            waitUntil { onboarding.requireView().findViewById<TextView>(R.id.tvTitle) != null }
            assertEquals("Библиотека", onboarding.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals(1, (onboarding.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpOnboardingPages)).adapter!!.count)

            onboarding.requireView().findViewById<TextView>(R.id.btnSkip).performClick()
            waitUntil { main.supportFragmentManager.findFragmentById(R.id.container) !is OnboardingFragment }
        }
    }

    /** With no config answer: the main screen asks the config, its fetch fails, and neither screen opens. */
    @Test
    fun unreachableConfigOpensNeitherPollNorOnboarding() {
        LocalStand().use { stand ->
            val main = ProfileTab.signIn(stand, "11:teacher:1")
            waitUntil { config.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE }
            waitUntil { main.findViewById<android.view.View>(R.id.progressBar)!!.visibility != android.view.View.VISIBLE }
            assertNull(main.supportFragmentManager.findFragmentByTag("user_poll_key"))
            assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) !is OnboardingFragment)
        }
    }
}
