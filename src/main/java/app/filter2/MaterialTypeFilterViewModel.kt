/*
 * Pairs a material type with its checked flag for a filter list.
 */
package app.filter2

import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType

data class MaterialTypeFilterViewModel(
    val materialTypeForFilter: MaterialType,
    val checked: Boolean
)
