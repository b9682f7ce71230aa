/*
 * Declares the Moxy view contract for a subject filter screen, through which a presenter shows
 * subjects, reset and add button states, and errors.
 */
package app.filters2

import app.ui.view.MessageView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

@StateStrategyType(AddToEndSingleStrategy::class)
interface SubjectFilterView : MessageView {

    fun showSubjects(subjects: List<SubjectViewModel>)
    /**
     * Moxy keeps only the latest command per tag, so whichever of disableResetButton and
     * enableResetButton ran last is replayed.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "ENABLE_RESET_BUTTON")
    fun disableResetButton()

    /**
     * Likewise, enableAddButton and disableAddButton share one slot.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "ENABLE_ADD_BUTTON")
    fun enableAddButton()
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "ENABLE_ADD_BUTTON")
    fun disableAddButton()
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "ENABLE_RESET_BUTTON")
    fun enableResetButton()

    @StateStrategyType(AddToEndSingleTagStrategy::class)
    fun showSelectedCount(count: Int)
}
