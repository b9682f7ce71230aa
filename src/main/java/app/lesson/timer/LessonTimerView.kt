/*
 * Moxy view contract for the lesson timer screen. By default each command keeps only its latest
 * call in the view state and replays it when a view reattaches. The finish screen, messages and
 * showLesson run once and are not replayed. clearStageTimer and updateTimer share the TIMER_CONTROL
 * tag, so whichever came last replaces the other. showStageInfo and showStageProgress do the same
 * under STAGE_INFO.
 */
package app.lesson.timer

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.lesson_conduction.states.TryingToPreserveActivityState
import ru.telralor.mes.model.muc.commands.ContentControl

@StateStrategyType(AddToEndSingleStrategy::class)
interface LessonTimerView : MvpView {

    fun showHint(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFinishScreen()

    fun hideAlertBar()

    fun setRemainingTime(message: String)

    fun showContentControl(contentControl: ContentControl)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "TIMER_CONTROL")
    fun clearStageTimer()

    fun resetView()

    fun showStage(wreckReason: TryingToPreserveActivityState.WreckReason?)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "STAGE_INFO")
    fun showStageInfo()

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "TIMER_CONTROL")
    fun updateTimer(text: String)

    /**
     * @param messageRes string resource of the message
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(messageRes: Int)

    /**
     * totalStages arrives already as a String, while currentStage is an Int.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "STAGE_INFO")
    fun showStageProgress(currentStage: Int, totalStages: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLesson(lesson: GalriVia)

    /**
     * The missing components of the lesson's books could not be determined.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingError()
}
