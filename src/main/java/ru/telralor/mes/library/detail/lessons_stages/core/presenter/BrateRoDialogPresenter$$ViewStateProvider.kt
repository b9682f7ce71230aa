/*
 * Returns a new StageViewState on every call, never a shared instance, as the view state for
 * BrateRoDialogPresenter.
 */
package ru.telralor.mes.library.detail.lessons_stages.core.presenter

import app.lesson.stages.StageViewState

import moxy.MvpView
import moxy.viewstate.MvpViewState

/**
 * Диалог списка этапов урока — используем [StageViewState].
 */
class `BrateRoDialogPresenter$$ViewStateProvider` : moxy.ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return StageViewState()
    }
}
