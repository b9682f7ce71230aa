/*
 * Moxy view state of the test-stages screen: every call is recorded as a command under the
 * strategy its view interface declares (the latest state of each kind replaces the earlier one,
 * errors are delivered once, loading is replaced by tag), then passed to the attached views, so a
 * reattached screen is redrawn.
 */
package views

import app.mvp.strategy.ReplaceByTagStrategy
import lesson.teststages.TestStagesView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.model.testing_system.GeneratedVariant
import ru.telralor.mes.model.testing_system.Specification

class TestStagesViewState : MvpViewState<TestStagesView>(), TestStagesView {

    /**
     * Every override runs through this body. It wraps the call in a ViewCommand whose apply runs
     * the same lambda, so replaying a queued command calls the view exactly as the live call did.
     */
    private fun execute(
        tag: String,
        strategy: Class<out StateStrategy>,
        action: (TestStagesView) -> Unit,
    ) {
        val command = object : ViewCommand<TestStagesView>(tag, strategy) {
            override fun apply(view: TestStagesView) = action(view)
        }
        // The command is queued under its strategy before the view check, so a call made while no
        // view is attached is still replayed to the next one. The early return skips afterApply
        // for that call.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    /**
     * syncState is captured in the lambda together with the specification, so a replay passes the
     * same pair.
     */
    override fun showSpecification(specification: Specification, syncState: Boolean) =
        execute("showSpecification", AddToEndSingleStrategy::class.java) {
            it.showSpecification(specification, syncState)
        }

    /**
     * The lambda captures the list itself, so a replayed command hands the view the same list
     * object that was passed here.
     */
    override fun showChildren(children: List<ChildInfo>) =
        execute("showChildren", AddToEndSingleStrategy::class.java) { it.showChildren(children) }

    override fun onGeneratedVariantsIdReceived(id: Int) =
        execute("onGeneratedVariantsIdReceived", AddToEndSingleStrategy::class.java) {
            it.onGeneratedVariantsIdReceived(id)
        }

    override fun showGeneratedVariants(variants: List<GeneratedVariant>) =
        execute("showGeneratedVariants", AddToEndSingleStrategy::class.java) {
            it.showGeneratedVariants(variants)
        }

    override fun startTestClick() =
        execute("startTestClick", AddToEndSingleStrategy::class.java) { it.startTestClick() }

    override fun onDistributionSent() =
        execute("onDistributionSent", AddToEndSingleStrategy::class.java) { it.onDistributionSent() }

    override fun onRetryRequested() =
        execute("onRetryRequested", AddToEndSingleStrategy::class.java) { it.onRetryRequested() }

    /**
     * showLoading and hideLoading pass the same tag, "loading", so ReplaceByTagStrategy is given
     * one tag for both calls rather than one per method.
     */
    override fun showLoading() =
        execute("loading", ReplaceByTagStrategy::class.java) { it.showLoading() }

    /**
     * Under OneExecutionStateStrategy the error leaves the queue once a view has shown it, so a
     * reattached screen does not show the same message again.
     */
    override fun showError(message: String) =
        execute("showError", OneExecutionStateStrategy::class.java) { it.showError(message) }

    override fun hideLoading() =
        execute("loading", ReplaceByTagStrategy::class.java) { it.hideLoading() }
}
