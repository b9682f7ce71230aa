/*
 * Supplies Moxy with the view state for the variant-choice presenter, building a new
 * TestCirclesViewState on every request.
 */
package ru.telralor.mes.lesson_conduction.lesson_test.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import test.TestCirclesViewState

class `ChooseTestVariantPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TestCirclesViewState()
    }
}
