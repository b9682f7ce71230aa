/*
 * Builds a SubjectViewModel from a subject map entry. The id, name and isAdapt come from the
 * Subject value, while selected comes from the entry's key. loadSubjects applies it after
 * ActiveSubjectSelector, so selected is always true there.
 */
package ru.telralor.mes.library.filters.ui.pager.classes

import app.library.filter.FilterParametersCollection
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.model.Subject

internal object SubjectViewModelMapper :
    (Map.Entry<FilterParametersCollection.ParameterNick, Subject>) -> SubjectViewModel {
    override fun invoke(entry: Map.Entry<FilterParametersCollection.ParameterNick, Subject>): SubjectViewModel {
        return SubjectViewModel(
            id = entry.value.id,
            name = entry.value.name,
            selected = entry.key.selected,
            adapted = entry.value.isAdapt
        )
    }
}
