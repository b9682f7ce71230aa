/*
 * Subject filter presenter for theme-based browsing. It keeps only subjects that share an
 * education level with the selected entries of the provider's formatCounts. It turns them into
 * rows and toggles selection through setEntryId. Loading, query filtering and refresh on provider
 * updates come from the base class.
 */
package ru.telralor.mes.library.filters.subject.core.presenter

import app.error.ErrorMapper
import app.library.filter.FilterParametersCollection.ParameterNick
import app.library.filter.FilterProviderCache
import io.reactivex.Single
import moxy.InjectViewState
import navigation.AppRouter
import ru.telralor.mes.app.App
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.model.Subject
import schedulers.SchedulerProvider

@InjectViewState
class ThemesSubjectFilterPresenter(
        router: AppRouter,
        filterProviderHolder: FilterProviderCache,
        schedulerProvider: SchedulerProvider,
        errorMessageFactory: ErrorMapper
) : BaseSubjectsFilterPresenter(router, filterProviderHolder, schedulerProvider, errorMessageFactory) {

    companion object Factory {
        fun createPresenter(filterProviderKey: String): BaseSubjectsFilterPresenter {
            return App.getSessionComponent().themesSubjectFilterPresenter.apply {
                bindFilterProvider(filterProviderKey)
            }
        }
    }

    /**
     * A subject is kept when any of its educationLevelIds is in selectedLevelIds. For example,
     * with selected ids [2, 3], a subject with [1, 3] stays and one with [4] is dropped. A subject
     * with null educationLevelIds is always dropped.
     */
    private fun buildThemeSubjects(
            selectedLevelIds: List<Int>,
            mapSubject: Map<ParameterNick, Subject>
    ): List<SubjectViewModel> {
        return mapSubject
                .filter {
                    val educationLevelIds = it.value.educationLevelIds
                    educationLevelIds?.any { id -> selectedLevelIds.contains(id) } ?: false
                }
                .map { (parameterNick, type) ->
                    with(type) { SubjectViewModel(id, name, parameterNick.selected, isAdapt) }
                }
    }


    /**
     * The level ids come from the ids of the values of formatCounts whose keys are selected. They
     * are gathered once per call, together with the current subjectCounts.
     */
    override fun fetchSubjects(): Single<List<SubjectViewModel>> {
        val selectedLevelIds = filterProvider.formatCounts
                .filter { it.key.selected }
                .map { it.value.id }

        return Single.just(filterProvider.subjectCounts)
                .map {
                    buildThemeSubjects(selectedLevelIds, it)
                }
    }

    /**
     * Unlike the classes variant, selection here goes through setEntryId.
     */
    override fun toggleSubject(subject: SubjectViewModel) {
        filterProvider.setEntryId(subject.id)
    }

    /**
     * The count shown and used for the reset button is the provider's typeCount.
     */
    override fun getSelectedCount(): Int {
        return filterProvider.typeCount
    }

    override fun clearSelection() {
        filterProvider.setFavourites(false)
    }
}
