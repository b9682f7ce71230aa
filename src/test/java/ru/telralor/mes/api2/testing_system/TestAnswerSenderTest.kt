/*
 * Checks that a pupil's test answer sent with no network fails at once and is reported through
 * NotificationCenter. The test creates a pupil session, puts the token on the main session and
 * logs in. It then removes the active network, registers an observer for the answer-result event
 * and sends one answer. Idling the main looper delivers the result, whose meta carries the
 * question number.
 */
package ru.telralor.mes.api2.testing_system

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.di3.UserSessionData
import app.notification.NotificationCenter
import app.notification.NotificationEvent
import app.notification.NotificationObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.api2.queue.RequestQueue
import ru.telralor.mes.api2.queue.TaskType
import ru.telralor.mes.app.App
import ru.telralor.mes.model.UserProfile
import session.AppSettings
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo

@RunWith(RobolectricTestRunner::class)
class TestAnswerSenderTest {

    @Test
    fun anAnswerSentOfflineFailsAtOnceForItsQuestion() {
        val app = RuntimeEnvironment.getApplication()
        // The app component outlives a test, so a session left by an earlier one is ended first.
        App.getAppComponent().sessionCache.destroySession()
        App.getAppComponent().sessionCache.createSession(UserSessionData(7, 70, "token", true, "70", Profiles.UserType.PUPIL))
        // Sign-in leaves the token on the main session, which the answer's headers carry.
        AppSettings.setMainSession("pupil")
        AppSettings.getMainSession().setAuthToken("token")
        App.getAppComponent().provider.login(UserProfile(UserInfo(Contact.Student())), null)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network leaves the app with no connection, so the send fails instead of
        // going out.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val results = mutableListOf<RequestQueue.TaskResult>()
        NotificationCenter.addObserver(object : NotificationObserver {
            override fun onNotification(event: NotificationEvent, vararg extra: Any) {
                // For this event the first extra is the queue's TaskResult.
                results += extra[0] as RequestQueue.TaskResult
            }
        }, NotificationEvent.TESTING_SYSTEM_SEND_TEST_ANSWER_RESULT_RECEIVED)

        // As the pupil's test screen sends the answer to question 2 of stage 5.
        TestAnswerSender(AppSettings.getInstance()).sendTestAnswerAsync(70, 5, 2, "{\"choice\":[1,3]}")
        // The observer sees the result only once the main looper runs what was posted, so the
        // assertions come after idling.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, results.size)
        assertEquals(TaskType.TESTING_SYSTEM_SEND_TEST_ANSWER, results[0].type)
        assertTrue(results[0].isFail)
        // requestMeta is the question number 2, which ties the failure to its question.
        assertEquals(2, results[0].requestMeta)
    }
}
