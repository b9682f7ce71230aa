/*
 * Serves paged material searches from an in-memory index. indexMaterials fills maps keyed by id
 * and type, storing each material and its word tags from MaterialTags. search runs searchPage,
 * which filters with MaterialFilter, sorts with SortComparator and caches the sorted list per
 * request key before slicing out the requested page. Materials must be indexed before a search can
 * return them.
 */
package app.materials5

import app.model.book.TextBook
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.SearchMaterialDTO
import search.pages.Page
import search.pages.SearchPageWindow
import sort.SearchSort
import sort.SortDirection

class MaterialSearcher {

    /**
     * Keys are (id, type), with a null type stored as the empty string, so one id under two types
     * gives two entries.
     */
    private val materialsById: MutableMap<Pair<Long?, String?>, SearchMaterialDTO> = mutableMapOf()
    private val tagsById: MutableMap<Pair<Long?, String?>, List<String>> = mutableMapOf()
    /**
     * Filtered, sorted lists keyed by the request without its paging (withoutPaging); a cached list is reused for every
     * later page of the same key.
     */
    private val requestResults: MutableMap<MaterialsRequest, List<SearchMaterialDTO>> =
        mutableMapOf()

    private val textBooks: MutableMap<Long, TextBook> = mutableMapOf()
    private val detailedMaterials: MutableMap<Pair<Long?, String?>, DetailedMaterial> = mutableMapOf()

    /**
     * Orders materials by one extracted field. When both values are null the ids decide, and a
     * single null sorts before any value in ascending order and after it in descending order.
     */
    class SortComparator<T : Comparable<T>>(
        private val direction: SortDirection,
        private val extractor: (SearchMaterialDTO) -> T?
    ) : Comparator<SearchMaterialDTO> {

        private fun compareValues(o1: SearchMaterialDTO, o2: SearchMaterialDTO): Int {
            val v1 = extractor(o1)
            val v2 = extractor(o2)
            // Both values are null, so the ids decide: ids 5 and 3 give 2, and 5 sorts after 3.
            return if ((v1 ?: v2) == null) {
                (o1.id - o2.id).toInt()
            } else {
                when {
                    v1 != null -> if (v2 != null) v1.compareTo(v2) else 1
                    else -> -1
                }
            }
        }

        override fun compare(o1: SearchMaterialDTO, o2: SearchMaterialDTO): Int {
            return when (direction) {
                SortDirection.DESC -> -compareValues(o1, o2)
                SortDirection.ASC -> compareValues(o1, o2)
            }
        }

    }

    /**
     * A material indexed again under the same id and type replaces the earlier entry and its tags.
     */
    fun indexMaterials(materials: List<SearchMaterialDTO>) {
        materials.forEach { material ->
            val type = material.type.orEmpty()
            materialsById[material.id to type] = material
            tagsById[material.id to type] = material.tagsOf()
        }
        requestResults.clear()
    }

    fun search(request: MaterialsRequest, config: StorageContent): Single<SearchPageWindow> {
        return Single.fromCallable {
            searchPage(request, this)
        }
    }

    fun addTextBook(textBook: TextBook) {
        // A book with the same serverId replaces the stored one.
        textBooks[textBook.serverId] = textBook
    }

    companion object {
        // Filtered and sorted results are cached per request key; paging is applied to the cached list.
        private fun searchPage(
            request: MaterialsRequest,
            searcher: MaterialSearcher
        ): SearchPageWindow {
            val results = searcher.requestResults.getOrPut(request.withoutPaging()) {
                val materials = searcher.materialsById.values
                val matcher = MaterialFilter(request)
                // Every column defaults to descending except title, which defaults to ascending;
                // RELEVANCE keeps index order, which is the insertion order of materialsById.
                val comparator: Comparator<SearchMaterialDTO>? = when (request.sortColumn) {
                    null, SearchSort.UPDATED_AT ->
                        SortComparator(request.sortDirection ?: SortDirection.DESC) { it.updatedAt }
                    SearchSort.TITLE_SORT ->
                        SortComparator(request.sortDirection ?: SortDirection.ASC) { it.name }
                    SearchSort.ACCEPTED_AT ->
                        SortComparator(request.sortDirection ?: SortDirection.DESC) { it.createdAt }
                    SearchSort.RATING, SearchSort.AVERAGE_RATING ->
                        SortComparator(request.sortDirection ?: SortDirection.DESC) { it.rating }
                    SearchSort.VIEW_COUNT ->
                        SortComparator(request.sortDirection ?: SortDirection.DESC) { it.viewCount }
                    SearchSort.RELEVANCE -> null
                }
                // Tags are looked up with the same (id, type-or-empty) key that indexMaterials
                // used; a missing entry means no tags.
                materials
                    .filter { material ->
                        matcher.matches(material) { item ->
                            searcher.tagsById[item.id to item.type.orEmpty()].orEmpty()
                        }
                    }
                    .let {
                        if (comparator == null) it else it.sortedWith(comparator)
                    }
            }
            val totalCount = results.size.toLong()
            // Defaults are 12 per page and page 1. With 30 results, perPage 12 and page 3, from is
            // 24 and to is min(36, 30) = 30, giving six items; page 4 puts from at 36, past to at
            // 30, so the list is empty.
            val perPage = request.perPage ?: 12.toLong()
            val pageNumber = request.page ?: 1.toLong()
            val from = perPage * (pageNumber - 1)
            val to = minOf(perPage * pageNumber, totalCount)
            return SearchPageWindow(
                results.size.toLong(),
                perPage,
                Page(
                    page = pageNumber,
                    perPage = perPage,
                    materials = if (from.toInt() < to.toInt()) results.subList(
                        from.toInt(),
                        to.toInt()
                    ) else emptyList()
                ),
                0L
            )
        }
    }

}
