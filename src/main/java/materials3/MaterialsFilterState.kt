/*
 * Pairs the current library filter with its material list to tell whether there are results and
 * whether a search query is set.
 */
package materials3

import app.library.filter.LibraryFilterState
import library.card.LibraryCardViewModel
import androidx.paging.PagedList

class MaterialsFilterState(
    private val filterParams: LibraryFilterState,
    val materials: PagedList<LibraryCardViewModel>
) {
    fun hasMaterials(): Boolean {
        return materials.size > 0
    }

    fun hasQuery(): Boolean {
        return filterParams.query.isNotEmpty()
    }
}
