/*
 * Supplies the view state for ImageViewPresenter, returning a new ProfileViewState on every call.
 */
package ru.telralor.mes.image_view.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import lesson.view.ProfileViewState

open class `ImageViewPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ProfileViewState()
}
