/*
 * Tells Moxy to back SharingPresenter's viewState with a FavoritesViewState, creating a new
 * instance on every request.
 */
package ru.telralor.mes.library.detail.sharing.core.presenter

import app.material.favorites.FavoritesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SharingPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return FavoritesViewState()
  }
}
