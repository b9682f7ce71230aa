/*
 * Tests UserPollPresenter with hand-made fakes. RecordingView logs view calls, Config hands out a
 * chosen poll Single, and Immediate makes every scheduler a trampoline. A dynamic proxy logs each
 * AppActions call. The presenter shares one SharedPreferences file with the assertions, which read
 * the keys it writes per poll id. start builds a presenter and attaches a view. Attaching alone
 * loads and shows the poll, so the poll and its marks are visible as soon as start returns.
 */
package ru.telralor.mes.user_poll

import android.content.Context
import android.content.SharedPreferences
import app.actions.AppActions
import app.error.ErrorInfo
import app.error.ErrorMapper
import app.onboarding2.OnBoardingRepository
import app.optional.Optional
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telralor.mes.mobile_services.remote_config.model.NotificationMessagesTiming
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo
import schedulers.SchedulerProvider
import userpoll.UserPollView
import java.lang.reflect.Proxy

/** The user poll: when it is shown, what answering or dismissing it records, and closing. */
@RunWith(RobolectricTestRunner::class)
class UserPollPresenterTest {

    /**
     * Each view call becomes one string, so a test compares the whole ordered sequence at once.
     */
    private class RecordingView : UserPollView {
        val calls = mutableListOf<String>()
        override fun showPoll(poll: UserPollInfo) { calls += "poll:${poll.id}" }
        override fun openLink(link: String) { calls += "link:$link" }
        override fun close() { calls += "close" }
    }

    /**
     * Only getUserPollInfo varies between tests. The other members return fixed values, and
     * getOnBoarding never emits.
     */
    private class Config(private val poll: Single<Optional<UserPollInfo>>) : OnBoardingRepository {
        override fun clearOnBoarding() = Unit
        override fun markOnBoardingShown() = Unit
        override fun getOnBoarding(): Single<OnBoarding?> = Single.never()
        override fun getOnBoardingCompleted(): Single<Boolean> = Single.just(true)
        override fun getUserPollInfo(): Single<Optional<UserPollInfo>> = poll
        override fun getNotificationTiming() = NotificationMessagesTiming(300L, 10800L)
    }

    /**
     * trampoline runs work on the calling thread, so the poll chain completes before attachView
     * returns and no test needs to wait.
     */
    private object Immediate : SchedulerProvider {
        override fun getComputationScheduler(): Scheduler = Schedulers.trampoline()
        override fun getNewThreadScheduler(): Scheduler = Schedulers.trampoline()
        override fun getMainThreadScheduler(): Scheduler = Schedulers.trampoline()
        override fun getTrampolineScheduler(): Scheduler = Schedulers.trampoline()
        override fun getIoScheduler(): Scheduler = Schedulers.trampoline()
        override fun getSingleScheduler(): Scheduler = Schedulers.trampoline()
    }

    /**
     * Maps a throwable to its own message; the failure test checks only that the view closes.
     */
    private object Errors : ErrorMapper {
        override fun toMessage(throwable: Throwable) = throwable.message.orEmpty()
        override fun toErrorInfo(throwable: Throwable) = ErrorInfo(toMessage(throwable), false)
    }

    private val analyticsCalls = mutableListOf<String>()
    /**
     * Every AppActions method returns null and appends its name plus its argument list. For
     * example, saveCredentials called with 7 and B is logged as saveCredentials[7, B].
     */
    private val analytics = Proxy.newProxyInstance(
        AppActions::class.java.classLoader, arrayOf(AppActions::class.java)
    ) { _, method, args -> analyticsCalls += method.name + (args?.toList() ?: emptyList<Any>()); null } as AppActions

    /**
     * Robolectric gives each test a fresh application and empty preferences. The second test still
     * clears the file between its two presenters, because both use poll id 7.
     */
    private val preferences: SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("poll", Context.MODE_PRIVATE)

    /**
     * Every poll has id 7 and B in the field the analytics call reports. Only the link varies.
     */
    private fun poll(link: String) = UserPollInfo("7", "Опрос", "Ответьте", "B", link, "Пройти")

    private fun start(config: Single<Optional<UserPollInfo>>): Pair<UserPollPresenter, RecordingView> {
        val presenter = UserPollPresenter(Config(config), preferences, analytics, Immediate, Errors)
        val view = RecordingView()
        presenter.attachView(view)
        return presenter to view
    }

    @Test
    fun answeredPollIsMarkedReportedAndOpensItsLink() {
        val (presenter, view) = start(Single.just(Optional(poll("https://mes.example/poll/7"))))
        // Showing the poll stamps last_show_user_poll_<id> with a positive value before any
        // answer.
        assertTrue(preferences.getLong("last_show_user_poll_7", 0L) > 0L)

        presenter.onPollConfirmed()

        assertEquals(listOf("poll:7", "link:https://mes.example/poll/7", "close"), view.calls)
        assertTrue(preferences.getBoolean("showed_user_poll_7", false))
        // Confirming makes exactly one analytics call, carrying the poll id and the B field.
        assertEquals(listOf("saveCredentials[7, B]"), analyticsCalls)
    }

    @Test
    fun pollWithoutLinkAndDismissedPollOnlyClose() {
        // With an empty link, confirming skips openLink and goes straight to close.
        val (answered, answeredView) = start(Single.just(Optional(poll(""))))
        answered.onPollConfirmed()
        assertEquals(listOf("poll:7", "close"), answeredView.calls)

        // commit writes synchronously, so the next presenter starts without the first one's marks.
        preferences.edit().clear().commit()
        val (dismissed, dismissedView) = start(Single.just(Optional(poll("https://mes.example/poll/7"))))
        dismissed.onPollDismissed()
        assertEquals(listOf("poll:7", "close"), dismissedView.calls)
        // Dismissing sets the same shown mark as confirming but opens no link.
        assertTrue(preferences.getBoolean("showed_user_poll_7", false))
    }

    @Test
    fun noPollOrAFailedConfigClosesTheScreenWithoutMarks() {
        // An Optional holding null is the no-poll case. The cast only reconciles the nullable type
        // argument.
        val (_, emptyView) = start(Single.just(Optional<UserPollInfo?>(null)) as Single<Optional<UserPollInfo>>)
        // A failing config Single must close the screen just as an absent poll does.
        val (_, failedView) = start(Single.error(IllegalStateException("нет конфигурации")))

        assertEquals(listOf("close"), emptyView.calls)
        assertEquals(listOf("close"), failedView.calls)
        // Neither case writes the shown mark or calls analytics.
        assertFalse(preferences.contains("showed_user_poll_7"))
        assertTrue(analyticsCalls.isEmpty())
    }
}
