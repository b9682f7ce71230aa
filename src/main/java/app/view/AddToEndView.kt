/*
 * Combines the catalog view contract with Moxy's MvpView, where AddToEndSingleStrategy keeps only
 * the latest command of each kind in the view state.
 */
package app.view

import app.publishers.view.CatalogView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface AddToEndView :
    CatalogView,
    MvpView
