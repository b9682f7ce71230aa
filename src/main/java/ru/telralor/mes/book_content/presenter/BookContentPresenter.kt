/*
 * Drives the view that opens book content in a dialog and relays test answers from it.
 * refreshAndLoad refreshes the session on the io scheduler and shows progress meanwhile. It then
 * closes the view if no referer is stored yet; otherwise it passes the content URL, the referer
 * and a fresh set of auth headers to setCookiesAndLoadUrl. Each answer becomes a TestAnswer.
 * A copy is
 * scheduled for saving in the current lesson's saved-state store when one is found, and the answer
 * is sent through the MUC command handler. Subscriptions are held in one container that is
 * disposed in onDestroy.
 */
package ru.telralor.mes.book_content.presenter

import app.di3.UserSessionData
import app.dialog3.SearchDialogView
import app.lessontest.LessonTestTimer
import app.logging.debug
import app.logging.warn
import factory.StandStorage
import app.database.cursor.LessonSavedStateStore
import okhttp3.Request
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.api.AuthRefresher
import ru.telralor.mes.api2.jabber.muc.MUCCommandHandler
import ru.telralor.mes.api2.model.DorreTroBookItem.PathType
import ru.telralor.mes.api2.util.getUdaclHeader
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.QuestionStatus
import ru.telralor.mes.model.muc.commands.TestAnswer
import lesson.conduction.GalriViaManager
import lesson.conduction.LessonStartParams
import schedulers.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

@InjectViewState
class BookContentPresenter(
    private val userSessionData: UserSessionData,
    private val authRefresher: AuthRefresher,
    private val schedulerProvider: SchedulerProvider,
    private val mucCommandHandler: MUCCommandHandler,
    private val tsQueryParamsManager: LessonStartParams,
    private val galriViaManager: GalriViaManager,
    private val bookContentInteractor: LessonTestTimer,
    standStorage: StandStorage
) : MvpPresenter<SearchDialogView>() {

    private val disposables = CompositeDisposable()
    /**
     * A single map is reused: each load overwrites the same keys, and the view gets a snapshot
     * through toMap.
     */
    private val headers = mutableMapOf<String, String>()
    /**
     * Read once at construction; the URL given to loadUrl is stored as the referer, so the dialog
     * always opens this stored content URL.
     */
    private var url: String = standStorage.getContentUrl()
    private var referer = ""

    private fun loadContent(referer: String) {
        this.referer = referer
        headers["auth_token"] = userSessionData.authToken
        headers["user_id"] = userSessionData.userId.toString()
        headers["profile_id"] = userSessionData.profileId.toString()
        headers["clientType"] = "android"
        headers["request_method"] = "get"
        headers["udacl"] = getUdaclHeader(userSessionData.type)
        headers["profile_type"] = userSessionData.type.typeName

        "url = $url".debug("WEB")
        viewState.setCookiesAndLoadUrl(url, this.referer, headers.toMap())
    }

    private fun saveAnswerLocally(answer: TestAnswer) {
        val answerCopy = TestAnswer(answer)
        // The chain stops without saving if there is no calendar lesson id, no lesson matches it,
        // or the lesson's data source is not a LessonSavedStateStore.
        tsQueryParamsManager.calendarLessonId
            ?.let { galriViaManager.findByCalendarLessonId(it.toInt(), true) }
            ?.dataSource
            ?.let { it as? LessonSavedStateStore }
            ?.scheduleSaveTestAnswer(answerCopy)
    }

    fun refreshAndLoad() {
        authRefresher.refreshSession()
        // The wait is tied to the current referer, so it is empty if loadUrl has not been called
        // yet.
        val subscription = Completable.fromCallable {
            authRefresher.waitForRefresh(Request.Builder().url(referer).build())
        }
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .doOnSubscribe { viewState.setProgressVisible(true) }
            .doFinally { viewState.setProgressVisible(false) }
            .subscribe(
                {
                    // An empty referer means no content has been asked for, so there is nothing to
                    // reload.
                    if (referer.isEmpty()) viewState.close()
                    else loadContent(referer)
                },
                { e ->
                    "Не смогли обновить токен при открытии контента через WebView"
                        .warn("CONTENT_ACTIVITY")
                    // A failed refresh closes the view instead of opening content with stale
                    // credentials.
                    viewState.close()
                }
            )
        subscription.addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    fun getStageIndex() = tsQueryParamsManager.mode

    fun getStageDuration() = bookContentInteractor.getTestDuration()

    fun submitAnswer(answerValue: Int) {
        val answer = TestAnswer(
            tsQueryParamsManager.sequenceNumber ?: 0,
            answerValue,
            PathType.URL,
            userSessionData.userId
        )
        saveAnswerLocally(answer)
        mucCommandHandler.sendAnswerCommand(answer)
    }

    fun submitTestAnswer(
        plain: Boolean,
        baseId: String,
        objectId: String,
        pathType: PathType,
        testInformation: String?,
        status: QuestionStatus,
        answerCount: Int,
        answerTime: Long
    ) {
        val answer = TestAnswer(
            baseId,
            objectId,
            pathType,
            testInformation,
            status,
            answerCount,
            answerTime,
            null,
            null
        )
        // Plain answers are only sent; all others are also saved locally first.
        if (!plain) {
            saveAnswerLocally(answer)
        }
        mucCommandHandler.sendAnswerCommand(answer)
    }

    fun getCurrentStageId(): Int = tsQueryParamsManager.sequenceNumber ?: 0

    /**
     * A null sequence number counts as 0, so the result is false when no stage is set.
     */
    fun hasCurrentStage() = getCurrentStageId() > 0

    fun loadUrl(url: String) = loadContent(url)

    fun sendStageStatistics(currentStage: DorreTro) {
        mucCommandHandler.sendStatisticsCommandToAllExceptTeacher(currentStage)
    }
}
