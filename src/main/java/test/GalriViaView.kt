/*
 * Moxy view contract for conducting a lesson; by default only the latest call of each command is
 * kept and replayed when a view attaches again.
 */
package test

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.model.TestSavedState
import ru.telralor.mes.model.muc.commands.TestControl

@StateStrategyType(AddToEndSingleStrategy::class)
interface GalriViaView : MvpView {

    /**
     * showStart and showEntry use the one-execution strategy, so they run once on the attached
     * view and are not stored for replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStart()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEntry(entry: ContentEntry, testSavedState: TestSavedState?)

    /**
     * showState, showEmpty, showTestControl and showConduction use the interface default, so a
     * recreated view gets each one's last call again.
     */
    fun showState(state: TryingToPreserveActivityState.WreckReason)

    fun showEmpty()

    fun showTestControl(testControl: TestControl)

    fun showConduction(statusModel: GalriVia)
}
