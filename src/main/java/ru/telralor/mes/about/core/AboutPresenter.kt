/*
 * Presenter for the about screen: it selects the INVISIBLE navigation menu item whenever a view
 * attaches, goes back through the router, and asks the view state to open the about or
 * terms-of-use address read from string resources.
 */
package ru.telralor.mes.about.core

import browser.BrowserView
import app.injection.context.ResourceStrings
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.R

@InjectViewState
class AboutPresenter constructor(
    private val router: AppRouter,
    private val menuController: NavigationMenuStore,
    private val resourceStrings: ResourceStrings
) : MvpPresenter<BrowserView>() {
    override fun attachView(view: BrowserView) {
        super.attachView(view)
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    }

    fun navigateBack() {
        router.goBack()
    }

    fun openAboutUrl() {
        viewState.openUrl(resourceStrings.getString(R.string.about_url))
    }

    fun openTermsOfUseUrl() {
        viewState.openUrl(resourceStrings.getString(R.string.terms_of_use_url))
    }
}
