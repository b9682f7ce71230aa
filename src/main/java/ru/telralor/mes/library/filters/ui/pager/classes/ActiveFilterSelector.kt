/*
 * Keeps only class-level map entries whose key is selected. loadSubjects uses it to collect the
 * chosen class level ids.
 */
package ru.telralor.mes.library.filters.ui.pager.classes

import app.library.filter.FilterParametersCollection
import app.filter2.ClassLevel

internal object ActiveFilterSelector : (Map.Entry<FilterParametersCollection.ParameterNick, ClassLevel>) -> Boolean {
    override fun invoke(entry: Map.Entry<FilterParametersCollection.ParameterNick, ClassLevel>): Boolean {
        return entry.key.selected
    }
}
