/*
 * Declares the callbacks a presenter uses to push a test specification, children, generated
 * variants and distribution results to the lesson test-stages screen; with Moxy's
 * AddToEndSingleStrategy, only each command's latest call is kept for replay.
 */
package lesson.teststages

import app.ui.view.MessageView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.model.testing_system.GeneratedVariant
import ru.telralor.mes.model.testing_system.Specification

@StateStrategyType(AddToEndSingleStrategy::class)
interface TestStagesView : MessageView, MvpView {
    fun showSpecification(specification: Specification, syncState: Boolean)
    fun showChildren(children: List<ChildInfo>)
    fun onGeneratedVariantsIdReceived(id: Int)
    fun showGeneratedVariants(variants: List<GeneratedVariant>)
    fun startTestClick()
    fun onDistributionSent()
    fun onRetryRequested()
}
