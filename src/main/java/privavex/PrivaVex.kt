/*
 * Joins MvpView and CatalogView into one view contract for a presenter.
 */
package privavex

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.publishers.view.CatalogView

@StateStrategyType(AddToEndSingleStrategy::class)
interface PrivaVex : MvpView, CatalogView
