/*
 * Declares the screen contract for subjects, themes and theme units, whose commands a Moxy view
 * state replays to the attached view. Each section has a show call and a matching hide call.
 */
package app.subjects

import app.ui.view.MessageView
import app.viewmodel.detail.DetailThemeFrameViewModel
import book.info.AdditionalInfoViewModel
import book.info.SubjectThemesModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface SubjectsView : MessageView {

    /**
     * The show and hide calls for one section share a tag, so the view state keys both calls of
     * that section alike.
     */
    @StateStrategyType(tag = "subjects", value = AddToEndSingleStrategy::class)
    fun showSubjects(subjects: List<SubjectThemesModel>)

    /**
     * This has no annotation of its own, so the interface-level strategy applies.
     */
    fun showAdditionalInfo(item: AdditionalInfoViewModel)

    @StateStrategyType(tag = "subjects", value = AddToEndSingleStrategy::class)
    fun hideSubjects()

    @StateStrategyType(tag = "theme_units", value = AddToEndSingleStrategy::class)
    fun hideThemeUnits()

    @StateStrategyType(tag = "theme_units", value = AddToEndSingleStrategy::class)
    fun showThemeUnits(themes: List<DetailThemeFrameViewModel>)

    @StateStrategyType(tag = "themes", value = AddToEndSingleStrategy::class)
    fun showThemes(themes: List<DetailThemeFrameViewModel>)

    @StateStrategyType(tag = "themes", value = AddToEndSingleStrategy::class)
    fun hideThemes()
}
