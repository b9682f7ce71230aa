/*
 * Specializes MaterialDetailedPresenter for atomic objects. Loading, display and reporting all
 * stay in the base class, and this subclass only supplies its own loader and type name. The
 * constructor passes every dependency through to the base class and also keeps interactor and
 * profileManager as its own fields.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.content.Context
import app.actions.AppActions
import app.error.ErrorMapper
import io.reactivex.Single
import melsano.LrsStatisticsSender
import app.di.factory.TextBookInteractor
import app.material.view.LessonView
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import navigation.AppRouter
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.analytics.screen.AnalyticsTracker

@InjectViewState
class AtomicDetailedPresenter(
    context: Context,
    private val interactor: TextBookInteractor,
    private val profileManager: ProfileManager,
    analytics: AppActions,
    menuController: NavigationMenuStore,
    ratingRead: MaterialRatingSource,
    schedulerProvider: SchedulerProvider,
    router: AppRouter,
    errorMessageFactory: ErrorMapper,
    userSessionData: UserSessionData,
    lrsStatisticsProvider: LrsStatisticsSender,
    screenViewReporter: AnalyticsTracker
): MaterialDetailedPresenter<LessonView>(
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
     * Fetches the atomic material by id. The base class decides when this runs and what is done
     * with the result.
     */
    override fun loadMaterial(id: Long): Single<out DetailedMaterial> {
        return interactor.getAtomicMaterial(id)
    }

    override fun typeName() = "AtomicObject"
}
