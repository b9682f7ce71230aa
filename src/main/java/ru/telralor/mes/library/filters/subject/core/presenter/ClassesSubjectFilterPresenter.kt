/*
 * Subject filter presenter for class-based browsing. It builds subject rows from the provider's
 * subjectCounts, keeping only subjects whose class levels match the authors selected in the same
 * provider. Selection changes go through setTypeId, and the base class reloads the list when the
 * provider reports an update.
 */
package ru.telralor.mes.library.filters.subject.core.presenter

import subjectfilter3.matchesClassLevels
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
class ClassesSubjectFilterPresenter(
        router: AppRouter,
        filterProviderHolder: FilterProviderCache,
        schedulerProvider: SchedulerProvider,
        errorMessageFactory: ErrorMapper
) : BaseSubjectsFilterPresenter(router, filterProviderHolder, schedulerProvider, errorMessageFactory) {

    companion object Factory {
        /**
         * Takes the instance from the session component and binds the provider key before
         * returning it. Binding first matters because the base class reads filterProvider as soon
         * as a view attaches.
         */
        fun createPresenter(filterProviderKey: String): BaseSubjectsFilterPresenter {
            return App.getSessionComponent().classesSubjectFilterPresenter.apply {
                bindFilterProvider(filterProviderKey)
            }
        }
    }

    /**
     * Keeps only subjects for which matchesClassLevels accepts the selected level ids. Each entry
     * becomes a row whose selected flag comes from its map key, not from the Subject.
     */
    private fun buildClassSubjects(
            classLevelIds: List<Int>,
            mapSubject: Map<ParameterNick, Subject>
    ): List<SubjectViewModel> {
        return mapSubject
                .filter {
                    it.value.matchesClassLevels(classLevelIds)
                }
                .map { (parameterNick, type) ->
                    with(type) { SubjectViewModel(id, name, parameterNick.selected, isAdapt) }
                }
    }


    /**
     * The selected level ids and the subjectCounts map are read when this method is called. A
     * later change in the provider is only picked up by the next call, such as the reload after an
     * update.
     */
    override fun fetchSubjects(): Single<List<SubjectViewModel>> {
        val classLevelIds = filterProvider.authors
                .asSequence()
                .filter { it.key.selected }
                .map { it.key.levelId }
                .toList()

        return Single.just(filterProvider.subjectCounts)
                .map { types ->
                    buildClassSubjects(classLevelIds, types)
                }
    }

    /**
     * The row id is passed to setTypeId, which takes it as a type id.
     */
    override fun toggleSubject(subject: SubjectViewModel) {
        filterProvider.setTypeId(subject.id)
    }

    override fun getSelectedCount(): Int {
        return filterProvider.typeCount
    }

    /**
     * Clearing the selection goes through setFavourites(false).
     */
    override fun clearSelection() {
        filterProvider.setFavourites(false)
    }
}
