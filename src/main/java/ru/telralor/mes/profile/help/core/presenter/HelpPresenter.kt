/*
 * Drives the help screen. The FAQ and feedback actions read a localized URL string and pass it to
 * the view's openUrl. Close goes back through the router, and each attach hides the navigation
 * menu.
 */
package ru.telralor.mes.profile.help.core.presenter

import app.browser.view.InfoMessageView
import app.injection.context.ResourceStrings
import navigation3.NavigationMenuStore
import moxy.InjectViewState
import moxy.MvpPresenter
import navigation.AppRouter
import ru.telralor.mes.R

@InjectViewState
class HelpPresenter(
    private val resourceStrings: ResourceStrings,
    private val router: AppRouter,
    private val menuController: NavigationMenuStore,
) : MvpPresenter<InfoMessageView>() {

    override fun attachView(view: InfoMessageView) {
        super.attachView(view)

        // This runs on every attach, not only the first, so the menu stays hidden when a view is
        // recreated.
        menuController.select(NavigationMenuStore.NavigationMenuItem.INVISIBLE)
    }

    fun onFaqClicked() {
        val url = resourceStrings.getString(R.string.login_faq_url)
        viewState.openUrl(url)
    }

    fun onFeedbackClicked() {
        val url = resourceStrings.getString(R.string.login_feedback_url)
        viewState.openUrl(url)
    }

    fun onCloseClicked() {
        router.goBack()
    }
}
