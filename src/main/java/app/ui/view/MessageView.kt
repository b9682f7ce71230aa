package app.ui.view

import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Вью, которая умеет отображать ошибки и загрузку
 */
interface MessageView : MvpView {

    /**
     * Отображает загрузку
     */
    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    fun showLoading()

    /**
     * Отображает ошибку
     * @param message -  отображаемый текст [String]
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(message: String)

    /**
     * Скрывает окно с информацией о загрузке
     */
    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    fun hideLoading()
}
