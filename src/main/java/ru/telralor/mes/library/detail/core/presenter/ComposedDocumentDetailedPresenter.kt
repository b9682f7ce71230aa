/*
 * Presents a composed document, which is loaded by id through getComposedDocument. Once the base
 * class reports the material loaded, the document URL is worked out and sent to the view to open.
 * The base class handles the rest of the material screen, and this subclass adds only the document
 * step after it.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.content.Context
import app.actions.AppActions
import app.error.ErrorMapper
import io.reactivex.Single
import melsano.LrsStatisticsSender
import app.di.factory.TextBookInteractor
import app.material.view.ShowMessageView
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import navigation.AppRouter
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.utils.UrlHelper
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.analytics.screen.AnalyticsTracker
import app.viewmodel.detail.DetailedMaterialViewModel

@InjectViewState
class ComposedDocumentDetailedPresenter(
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
) : MaterialDetailedPresenter<ShowMessageView>(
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
    override fun typeName(): String = "ComposedDocument"

    override fun onMaterialLoaded(material: DetailedMaterialViewModel) {
        super.onMaterialLoaded(material)
        // Runs after super, so the base class handles the material first.
        showDocument(material)
    }

    private fun showDocument(material: DetailedMaterialViewModel) {
        // isNewComposer picks the path segment, and launchUrl, when present, wins over the built
        // path. For example, with no launchUrl, isNewComposer true and materialId 42, the path
        // "/composer3/document/42/view" is passed to UrlHelper.resolveUrl.
        val composer = if(material.isNewComposer) "composer3" else "composer2"
        val url = material.launchUrl ?: UrlHelper.resolveUrl("/$composer/document/${materialId()}/view", false)
        viewState.renderOpenBook(url)
    }

    override fun loadMaterial(id: Long): Single<out DetailedMaterial> {
        return interactor.getComposedDocument(id)
    }
}
