/*
 * The Moxy view of a test specification's detail screen: a material screen that opens the
 * specification's page by url (TestSpecDetailedPresenter.showSpecification).
 */
package app.material.view

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface TestSpecDetailedView : MaterialView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun openUrl(url: String)
}
