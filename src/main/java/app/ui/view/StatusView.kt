package app.ui.view

import app.error.ErrorInfo
import app.mvp.strategy.ReplaceByTagStrategy
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Вью, отвечающая за отображение загрузки и данных.
 */
interface StatusView : MvpView {

    /**
     * Отображает загрузку данных.
     */
    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    fun showLoading()

    /**
     * Скрывает окно с информацией о загрузке данных
     */
    @StateStrategyType(tag = "loading", value = ReplaceByTagStrategy::class)
    fun hideLoading()

    /**
     * Отображает ошибку.
     * @param errorInfo отображаемая ошибка.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError(errorInfo: ErrorInfo)
}
