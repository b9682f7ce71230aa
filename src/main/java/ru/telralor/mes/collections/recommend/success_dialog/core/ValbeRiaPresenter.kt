/*
 * Closes the current screen through AppRouter when onDoneClick is called; the presenter keeps no
 * state and sends nothing to its view.
 */
package ru.telralor.mes.collections.recommend.success_dialog.core

import moxy.MvpPresenter
import moxy.MvpView
import navigation.AppRouter

class ValbeRiaPresenter constructor(
      private val mesRouter: AppRouter
) : MvpPresenter<MvpView>() {

    /**
     * Кнопка готово
     */
    fun onDoneClick() {
        mesRouter.exit()
    }

}
