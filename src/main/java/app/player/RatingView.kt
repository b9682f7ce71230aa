/*
 * Contract through which a presenter pushes a material's media, or an error message, to the view.
 */
package app.player

import app.media2.MediaModel
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle

interface RatingView : MvpView {
    @AddToEndSingle
    fun initPlayer(materialModel: MediaModel)

    /**
     * The error runs once and is not replayed when the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)
}
