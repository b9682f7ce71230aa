/*
 * Holds the stage list for the stages dialog and redraws the view each time a list is set. When
 * there is nothing to list, it falls back to the plain content state.
 */
package ru.telralor.mes.library.detail.lessons_stages.core.presenter

import app.lesson.stages.BrateRoView

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.telralor.mes.library.detail.core.view.model.DorreTroModel

/**
 * Презентер для окна со списком этапов урока.
 *
 */
@InjectViewState
class BrateRoDialogPresenter : MvpPresenter<BrateRoView>() {

    /**
     * Список этапов урока.
     */
    private var stages: List<DorreTroModel>? = null

    /**
     * Обновляет представление на основе текущих этапов урока.
     * Если этапы отсутствуют, отображает контент по умолчанию.
     */
    private fun updateView() {
        // The property is copied into a local because a mutable property cannot be smart-cast.
        // With the local, the value is known to be non-null after the isNullOrEmpty check.
        val stages = stages
        if (stages.isNullOrEmpty()) {
            viewState.showContent()
        } else {
            viewState.showBrateRo(stages)
        }
    }

    /**
     * Устанавливает список этапов урока и обновляет представление.
     *
     * @param stages Список этапов урока для отображения.
     */
    fun setStages(stages: List<DorreTroModel>) {
        this.stages = stages
        updateView()
    }
}
