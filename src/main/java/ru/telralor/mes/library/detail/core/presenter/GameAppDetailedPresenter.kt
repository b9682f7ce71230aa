/*
 * Presents a game app. Loading fetches it by id and, on success, stores its launch URL before the
 * material reaches the base class. When the base class reports it loaded, the view shows buttons
 * if a URL exists, passing whether the user is registered. If there is no URL, it hides the
 * buttons and reports an error. openStartUrl then opens the stored URL in a browser or a web view
 * on request.
 */
package ru.telralor.mes.library.detail.core.presenter

import android.content.Context
import app.actions.AppActions
import app.error.ErrorMapper
import io.reactivex.Single
import melsano.LrsStatisticsSender
import app.di.factory.TextBookInteractor
import app.material.view.ToggleView
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import navigation.AppRouter
import app.content3.ProfileManager
import app.material.MaterialRatingSource
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.GameAppDTO
import schedulers.SchedulerProvider
import app.di3.UserSessionData
import app.analytics.screen.AnalyticsTracker
import app.error.report.ErrorReporter
import app.viewmodel.detail.DetailedMaterialViewModel

@InjectViewState
class GameAppDetailedPresenter(
    context: Context,
    private val interactor: TextBookInteractor,
    private val userSessionData: UserSessionData,
    private val profileManager: ProfileManager,
    analytics: AppActions,
    menuController: NavigationMenuStore,
    ratingRead: MaterialRatingSource,
    schedulerProvider: SchedulerProvider,
    router: AppRouter,
    errorMessageFactory: ErrorMapper,
    lrsStatisticsProvider: LrsStatisticsSender,
    screenViewReporter: AnalyticsTracker
) : MaterialDetailedPresenter<ToggleView>(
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
     * Set only by storeLaunchUrl. It stays null until a load succeeds, and a null value means no
     * buttons.
     */
    private var url: String? = null
    override fun typeName() = "GameApp"

    override fun onMaterialLoaded(material: DetailedMaterialViewModel) {
        super.onMaterialLoaded(material)
        if (url != null) {
            // Guests still get the buttons, with isRegisteredUser false.
            viewState.showButtons(isRegisteredUser)
        } else {
            reportError("startUrl is null")
            viewState.hideButtons()
        }
    }

    fun openStartUrl(external: Boolean) {
        // With no stored URL, nothing opens and only an error is reported.
        url?.let {
            if (external) {
                viewState.startInBrowser(it)
            } else {
                viewState.startInWebActivity(it)
            }
        } ?: run {
            reportError("startUrl is null")
        }
    }

    override fun loadMaterial(id: Long): Single<out DetailedMaterial> {
        return interactor.getGameApp(id).doOnSuccess {
            storeLaunchUrl(it)
        }
    }

    private fun storeLaunchUrl(dto: GameAppDTO) {
        // launchUrl wins over startUrl; if both are null, url stays null.
        this.url = dto.launchUrl ?: dto.startUrl
    }

    /**
     * True for every user type except GUEST. It is read on each access, so it follows the
     * session's current type.
     */
    private val isRegisteredUser
        get() = userSessionData.type != Profiles.UserType.GUEST

    private fun reportError(message: String) {
        ErrorReporter.logError(message, "MATERIAL_LIBRARY")
    }
}
