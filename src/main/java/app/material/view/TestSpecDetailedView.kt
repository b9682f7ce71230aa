/*
 * Moxy view of the test specification detail screen: the shared material detail commands plus
 * opening the specification's web page.
 */
package app.material.view

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface TestSpecDetailedView : LessonView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openUrl(url: String)
}
