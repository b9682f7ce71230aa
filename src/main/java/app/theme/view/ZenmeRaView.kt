/*
 * Moxy view contract for a thematic frames screen, covering loading, the theme list, apply and
 * cancel buttons, errors and the selected count; each command's strategy decides whether the
 * view state replays it to a reattached view.
 */
package app.theme.view

import app.mvp.strategy.ReplaceByTagStrategy
import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel

/**
 * Methods with no annotation of their own, including showError and showHeaderTitle, use this
 * interface-wide default.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ZenmeRaView : MessageView {
    @StateStrategyType(tag = "content", value = AddToEndSingleStrategy::class)
    fun showThemes(themes: List<ThemeViewModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun hideLoading()

    @StateStrategyType(tag = "loading", value = OneExecutionStateStrategy::class)
    override fun showLoading()

    @StateStrategyType(tag = "content", value = AddToEndSingleStrategy::class)
    fun showEmptyState()

    @StateStrategyType(tag = "loading", value = OneExecutionStateStrategy::class)
    fun showStub()

    @StateStrategyType(tag = "clearQuery", value = OneExecutionStateStrategy::class)
    fun clearQuery()

    fun showParentTitle(parentTitle: String?)

    /**
     * Show and hide share the "apply_btn" tag so the custom strategy treats them as one group; the
     * three cancel commands share "cancel_btn" in the same way.
     */
    @StateStrategyType(tag = "apply_btn", value = ReplaceByTagStrategy::class)
    fun showApplyButton()

    @StateStrategyType(tag = "apply_btn", value = ReplaceByTagStrategy::class)
    fun hideApplyButton()

    @StateStrategyType(tag = "cancel_btn", value = ReplaceByTagStrategy::class)
    fun showCancelButton()

    @StateStrategyType(tag = "cancel_btn", value = ReplaceByTagStrategy::class)
    fun showClearButton()

    @StateStrategyType(tag = "cancel_btn", value = ReplaceByTagStrategy::class)
    fun resetCancelButton()

    override fun showError(msg: String)

    @StateStrategyType(ReplaceByTagStrategy::class)
    fun showSelectedCount(count: Int)

    fun showHeaderTitle(headerTitleRes: Int)
}
