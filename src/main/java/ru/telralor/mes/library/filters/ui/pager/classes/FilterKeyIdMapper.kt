/*
 * Maps a class-level entry to its key's levelId, not the ClassLevel value's id. loadSubjects
 * applies it after ActiveFilterSelector.
 */
package ru.telralor.mes.library.filters.ui.pager.classes

import app.library.filter.FilterParametersCollection
import app.filter2.ClassLevel

internal object FilterKeyIdMapper : (Map.Entry<FilterParametersCollection.ParameterNick, ClassLevel>) -> Int {
    override fun invoke(entry: Map.Entry<FilterParametersCollection.ParameterNick, ClassLevel>): Int {
        return entry.key.levelId
    }
}
