/*
 * Keeps subject map entries whose key is selected. loadSubjects uses it to choose which
 * subjectCounts entries become view models.
 */
package ru.telralor.mes.library.filters.ui.pager.classes

import app.library.filter.FilterParametersCollection
import ru.telralor.mes.model.Subject

internal object ActiveSubjectSelector : (Map.Entry<FilterParametersCollection.ParameterNick, Subject>) -> Boolean {
    override fun invoke(entry: Map.Entry<FilterParametersCollection.ParameterNick, Subject>): Boolean {
        return entry.key.selected
    }
}
