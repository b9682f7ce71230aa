/*
 * Loads onboarding pages once the first view attaches, maps them into an OnBoardingState, keeps
 * that state and hands it to the view. A failed load, a skip, or a selected position past the last
 * page closes onboarding through the router. Page selections are ignored until the state exists.
 * The load subscription is held in a CompositeDisposable, which is disposed when the presenter is
 * destroyed.
 */
package ru.telralor.mes.onboarding.core.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import app.onboarding.OnboardingPagesRepository
import onboardingmapper.OnBoardingPageMapper
import model.OnBoardingState
import app.moxy.view.ProfileSelectorView
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding
import schedulers.SchedulerProvider

@InjectViewState
class OnBoardingPresenter(
    private val interactor: OnboardingPagesRepository,
    private val router: AppRouter,
    private val schedulerProvider: SchedulerProvider,
) : MvpPresenter<ProfileSelectorView>() {

    /**
     * Null until pages arrive, so onPageSelected ignores any selection made before loading
     * finishes.
     */
    private var pagesState: OnBoardingState? = null

    private val disposables = CompositeDisposable()

    private fun loadPages() {
        interactor.getPages()
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .subscribe(
                ::onPagesLoaded,
                ::onPagesLoadError
            )
            .addTo(disposables)
    }

    private fun onPagesLoaded(pages: List<OnBoarding.Page>) {
        val state = OnBoardingState(pages.map(OnBoardingPageMapper::map))
        pagesState = state
        viewState.showPages(state)
    }

    private fun onPagesLoadError(throwable: Throwable) {
        // A failed load never shows an error; the user simply leaves onboarding.
        finishOnboarding()
    }

    fun onPageSelected(position: Int) {
        val pages = pagesState?.pages
        when {
            pages == null -> Unit
            position in pages.indices -> viewState.showNextPage()
            else -> finishOnboarding()
        }
    }

    fun onSkipClicked() {
        finishOnboarding()
    }

    fun finishOnboarding() {
        router.exit()
    }

    override fun onDestroy() {
        disposables.dispose()
    }

    override fun onFirstViewAttach() {
        loadPages()
    }
}
