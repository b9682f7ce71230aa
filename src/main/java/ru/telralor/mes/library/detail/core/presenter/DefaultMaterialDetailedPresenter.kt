/*
 * Presents a material whose type is named at run time. setMaterialType stores the type, typeName
 * reports it, and loadMaterial passes it to getDetailedMaterial, so the type must be set before
 * loading starts to take effect. After the base class handles a loaded material, the view either
 * gets a URL to open or hides its play button.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.content.Context
import app.actions.AppActions
import app.error.ErrorMapper
import io.reactivex.Single
import melsano.LrsStatisticsSender
import app.di.factory.TextBookInteractor
import app.material.view.SimpleMessageView
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import navigation.AppRouter
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.analytics.screen.AnalyticsTracker
import app.viewmodel.detail.DetailedMaterialViewModel

@InjectViewState
class DefaultMaterialDetailedPresenter(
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
) : MaterialDetailedPresenter<SimpleMessageView>(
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
    override fun onMaterialLoaded(material: DetailedMaterialViewModel) {
        super.onMaterialLoaded(material)
        showContent(material)
    }

    private fun showContent(material: DetailedMaterialViewModel) {
        // launchUrl is preferred over playerUrl. For example, a null launchUrl with a playerUrl
        // set opens the player URL, while a null or empty result hides the play button.
        val url = material.launchUrl ?: material.playerUrl
        if (url?.isNotEmpty() == true) {
            viewState.renderOpenMaterial(url)
        } else {
            viewState.hidePlayButton()
        }
    }

    private var materialType: String? = null

    override fun typeName(): String {
        // When no type has been set, the composed document type is returned and is also sent as
        // the type to getDetailedMaterial.
        return materialType ?: "ComposedDocument"
    }

    fun setMaterialType(type: String?) {
        materialType = type
    }

    override fun loadMaterial(id: Long): Single<out DetailedMaterial> {
        return interactor.getDetailedMaterial(id, typeName())
    }
}
