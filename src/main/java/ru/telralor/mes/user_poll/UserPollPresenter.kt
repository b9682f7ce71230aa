/*
 * Loads poll info from remote config on the IO scheduler, handles it on the main thread, and then
 * either shows the poll or closes the screen. The loaded poll is kept in currentPoll. Dismissing
 * or confirming marks it as shown under a poll-specific key, confirming also reports its id and
 * variant and opens its link, and every path ends by closing the view.
 */
package ru.telralor.mes.user_poll

import app.actions.AppActions
import android.content.SharedPreferences
import androidx.core.content.edit
import io.reactivex.disposables.CompositeDisposable
import app.error.ErrorMapper
import moxy.InjectViewState
import moxy.MvpPresenter
import app.optional.Optional
import app.poll.withPollId
import app.onboarding2.OnBoardingRepository
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import userpoll.UserPollView

@InjectViewState
class UserPollPresenter(
    private val remoteConfigManager: OnBoardingRepository,
    private val preferences: SharedPreferences,
    private val analytics: AppActions,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper
) : MvpPresenter<UserPollView>() {

    /**
     * Created lazily on first access; onDestroy clears it, so the config subscription stops
     * delivering results once the presenter is destroyed.
     */
    private val disposables = lazy { CompositeDisposable() }
    private val compositeDisposables: CompositeDisposable
        get() = disposables.value

    private var currentPoll: UserPollInfo? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        remoteConfigManager.getUserPollInfo()
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe(this::onConfigLoaded, this::onConfigError)
            .addTo(compositeDisposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposables.clear()
    }

    // показываем опрос, если он есть, иначе закрываем экран
    private fun onConfigLoaded(optional: Optional<UserPollInfo>) {
        // Stored before showing so that dismiss and confirm can read it; it stays null when the
        // config holds no poll, and those handlers then only close.
        currentPoll = optional.value
        optional.value
            ?.also(this::showPoll)
            ?: closePoll()
    }

    private fun showPoll(poll: UserPollInfo) {
        preferences.edit {
            // The show time is written under a per-poll key before the view is asked to show the
            // poll.
            putLong(poll.withPollId("last_show_user_poll"), System.currentTimeMillis())
        }
        viewState.showPoll(poll)
    }

    fun onPollDismissed() {
        val poll = currentPoll
        if (poll == null) {
            closePoll()
            return
        }
        preferences.edit {
            putBoolean(poll.withPollId("showed_user_poll"), true)
        }
        closePoll()
    }

    fun onPollConfirmed() {
        val poll = currentPoll
        if (poll == null) {
            closePoll()
            return
        }
        preferences.edit {
            putBoolean(poll.withPollId("showed_user_poll"), true)
        }
        analytics.saveCredentials(poll.id.orEmpty(), poll.variant)
        // An empty link opens nothing, but the screen still closes.
        poll.link.takeIf { it.isNotEmpty() }
            ?.also(viewState::openLink)
        closePoll()
    }

    private fun closePoll() {
        viewState.close()
    }

    /**
     * The error is dropped, and a failed config load simply closes the screen.
     */
    private fun onConfigError(throwable: Throwable) {
        closePoll()
    }

    fun onClose() {
        closePoll()
    }

}
