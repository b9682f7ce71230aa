/*
 * Pairs the current library filter with its material list to tell whether there are results and
 * whether a search query is set.
 */
package materials3

import app.library.filter.LibraryFilterState
import library.card.LibraryCardViewModel
import w0.r_2

class MaterialsFilterState(
    private val filterParams: LibraryFilterState,
    val materials: r_2<LibraryCardViewModel>
) {
    fun hasMaterials(): Boolean {
        return materials.v() > 0
    }

    fun hasQuery(): Boolean {
        return filterParams.query.isNotEmpty()
    }
}
