/*
 * Opens the web page for a test specification, on top of the shared detailed-material presenter
 * that loads the material through loadMaterial. The signed-in user's type picks both the start
 * mode used for the query parameters and the page path. The URL builder joins the path and the
 * parameters, and the view opens the result.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.content.Context
import app.actions.AppActions
import app.analytics.screen.AnalyticsTracker
import app.content3.ProfileManager
import app.di.factory.TextBookInteractor
import app.di3.UserSessionData
import app.error.ErrorMapper
import app.material.MaterialRatingSource
import app.material.view.TestSpecDetailedView
import lesson.conduction.LessonStartParams
import melsano.LrsStatisticsSender
import moxy.InjectViewState
import navigation.AppRouter
import navigation3.NavigationMenuStore
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.utils.UrlBuilder
import schedulers.SchedulerProvider
import user.roles.UserTypeChecks
import io.reactivex.Single

@InjectViewState
class TestSpecDetailedPresenter(
    context: Context,
    private val interactor: TextBookInteractor,
    private val userSessionData: UserSessionData,
    private val tsQueryParamsManager: LessonStartParams,
    private val urlGenerator: UrlBuilder,
    private val profileManager: ProfileManager,
    analytics: AppActions,
    menuController: NavigationMenuStore,
    ratingRead: MaterialRatingSource,
    schedulerProvider: SchedulerProvider,
    errorMessageFactory: ErrorMapper,
    router: AppRouter,
    lrsStatisticsProvider: LrsStatisticsSender,
    screenViewReporter: AnalyticsTracker
) : MaterialDetailedPresenter<TestSpecDetailedView>(
    context,
    interactor,
    ratingRead,
    schedulerProvider,
    router,
    profileManager,
    errorMessageFactory,
    menuController,
    userSessionData,
    lrsStatisticsProvider,
    screenViewReporter,
    analytics
) {

    /**
     * Loads the specification through the interactor, and the base presenter uses the result as
     * this screen's material.
     */
    override fun loadMaterial(id: Long): Single<out DetailedMaterial> {
        return interactor.getTestSpecification(id)
    }

    /**
     * Does nothing for a null id, so the view opens no URL.
     */
    fun showSpecification(id: Long?) {
        id?.let {
            // Guests get TRAINING parameters and everyone else gets SELFTEST. The map is copied to
            // a mutable one so an extra flag can be added below.
            val queryParams = tsQueryParamsManager.buildParams(
                if (UserTypeChecks.isGuest(userSessionData)) LessonStartParams.StartType.TRAINING else LessonStartParams.StartType.SELFTEST)
                .toMutableMap()
            // The checks run in order, so a user who passes the pupil-or-parent check gets the
            // selftest path even if the guest check would also pass. For id 42 a guest gets
            // "/exam/embedded/training_spec/42".
            val urlPart = when {
                UserTypeChecks.isPupilOrParent(userSessionData) -> "/exam/embedded/selftest/spec/" + id
                UserTypeChecks.isGuest(userSessionData) -> "/exam/embedded/training_spec/" + id
                else -> "exam/specification/" + id + "/info"
            }

            // Only the plain specification page needs the embedded flag
            if (!UserTypeChecks.isPupilOrParent(userSessionData) && !UserTypeChecks.isGuest(userSessionData)) {
                // Added only on the third path, so for id 42 the query gets embedded=true next to
                // the start parameters.
                val embeddedPair = "embedded" to "true"
                queryParams[embeddedPair.first] = embeddedPair.second
            }

            // Path and parameters are combined only here, after the flag has been added.
            val url = urlGenerator.buildUrl(urlPart, queryParams)
            viewState.openUrl(url)
        }
    }

    /**
     * Type name reported to the base presenter for this material kind.
     */
    override fun typeName() = "TestSpecification"
}
