/*
 * An in-memory store of library materials, detailed materials and textbooks that also answers
 * paged, filtered and sorted queries locally. cacheMaterials fills materialsById and the search
 * words together. loadMaterials filters those entries, sorts them and stores the ordered list per
 * request key, then slices out one page. Private lookups throw NoSource when nothing is stored,
 * and the public getters pass that work to Single.fromCallable. Rating updates change cached
 * objects in place.
 */
package app.library.sort

import io.reactivex.Single
import java.text.ParseException
import library.material.page.MaterialPage
import library.material.page.MaterialPageState
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage
import sort.SearchSort
import sort.SortDirection
import app.model.book.TextBook

class MaterialsCache {

    /**
     * Keys pair id with type, so the same id under different types gives separate entries.
     */
    private val materialsById: MutableMap<Pair<Long, String>, MaterialDTO> = LinkedHashMap()
    /**
     * Search words per material, written alongside materialsById by cacheMaterials and read by the
     * filter.
     */
    private val materialTextsById: MutableMap<Pair<Long, String>, List<String>> =
        LinkedHashMap()
    /**
     * Ordered results per request key. Later cacheMaterials or updateRating calls leave these
     * lists as they are, so a repeated request returns the first computed order.
     */
    private val materialsByRequest: MutableMap<MaterialsRequest, List<MaterialDTO>> =
        LinkedHashMap()
    private val textBooksById: MutableMap<Long, TextBook> = LinkedHashMap()
    private val detailedMaterialsById: MutableMap<Pair<Long, String>, DetailedMaterial> =
        LinkedHashMap()

    @Throws(MaterialsLocalStorage.NoSource::class)
    private fun findMaterial(id: Long, materialType: String): MaterialDTO {
        return materialsById[id to materialType] ?: throw MaterialsLocalStorage.NoSource("No material saved with id: $id")
    }

    @Throws(ParseException::class)
    private fun loadMaterials(request: MaterialsRequest): MaterialPageState {
        // Requests equal apart from paging share one computed list; the filter and sort run only on
        // the first such request.
        val cacheKey = request.withoutPaging()
        var materials = materialsByRequest[cacheKey]
        if (materials == null) {
            val filter = MaterialFilter(request)
            // Materials with no recorded search words are matched against an empty list.
            val suitableMaterials = materialsById.values
                    .filter { material: MaterialDTO ->
                        filter.matches(material) { materialDTO: MaterialDTO ->
                            val searchWords = materialTextsById[materialDTO.id to materialDTO.type]
                            searchWords ?: emptyList()
                        }
                    }

            val sort = request.sortColumn
            // Without sortDirection, title sorts ascending and every other column descending; a
            // null column sorts by updatedAt. RATING and AVERAGE_RATING both use rating, and
            // ACCEPTED_AT uses createdAt.
            val comparator = when (sort) {
                SearchSort.UPDATED_AT, null -> MaterialComparator((request.sortDirection ?: SortDirection.DESC)) { it.updatedAt }
                SearchSort.TITLE_SORT -> MaterialComparator((request.sortDirection ?: SortDirection.ASC)) { it.name }
                SearchSort.ACCEPTED_AT -> MaterialComparator((request.sortDirection ?: SortDirection.DESC)) { it.createdAt }
                SearchSort.RATING -> MaterialComparator((request.sortDirection ?: SortDirection.DESC)) { it.rating }
                SearchSort.AVERAGE_RATING -> MaterialComparator((request.sortDirection ?: SortDirection.DESC)) { it.rating }
                SearchSort.VIEW_COUNT -> MaterialComparator((request.sortDirection ?: SortDirection.DESC)) { it.viewCount }
                SearchSort.RELEVANCE -> null
            }

            // RELEVANCE keeps the filtered order, which follows materialsById insertion order.
            materials = if(comparator == null) suitableMaterials else suitableMaterials.sortedWith(comparator)

            materialsByRequest[cacheKey] = materials
        }
        // Defaults are 12 per page and page 1. Example: page 3, perPage 12 and 30 matches give
        // from 24 and to min(36, 30) = 30, so six items. Page 4 gives from 36 >= to 30, so the
        // page is empty.
        val perPage = request.perPage ?: 12L
        val page = request.page ?: 1L
        val from = ((page - 1L) * perPage).toInt()
        val to = Math.min(page * perPage, materials.size.toLong()).toInt()
        val pageTitles = if (from >= to) emptyList() else materials.subList(from, to)
        // total counts all matches, not just this page.
        return MaterialPageState(
            total = materials.size.toLong(),
            perPage = perPage,
            page = MaterialPage(
                page = page,
                perPage = perPage,
                materials = pageTitles
            ),
            timestamp = 0L
        )
    }

    fun cacheDetailedMaterial(material: DetailedMaterial) {
        // A null type is keyed as an empty-string type, the same way cacheMaterials keys it.
        detailedMaterialsById[material.id to (material.type ?: "")] = material
    }

    fun cacheMaterials(materials: List<MaterialDTO>) {
        for (material in materials) {
            materialsById[material.id to (material.type ?: "")] = material
            // Search words are derived once per caching call; caching the same id and type again
            // replaces both the material and its words.
            materialTextsById[material.id to (material.type ?: "")] = material.extractSearchWords()
        }
    }

    /**
     * Updates the list DTO and the detailed copy only where each is cached, and skips missing ones
     * without error. Cached request lists hold the same objects, so they show the new rating but
     * keep their old order.
     */
    fun updateRating(id: Long, type: String, avgRating: Float, ratingMap: Map<Int, Int>) {
        materialsById[id to type]?.let {
            it.rating = avgRating
            it.userVotes = ratingMap
        }
        detailedMaterialsById[id to type]?.let {
            it.rating = avgRating
            it.userVotes = ratingMap
        }
    }

    @Throws(MaterialsLocalStorage.NoSource::class)
    private fun findTextBook(id: Long): TextBook {
        return textBooksById[id] ?: throw MaterialsLocalStorage.NoSource("No TextBook saved with id: $id")
    }

    /**
     * Operator form lets callers write cache[id, type].
     */
    operator fun get(id: Long, materialType: String): Single<MaterialDTO> {
        return Single.fromCallable { findMaterial(id, materialType) }
    }

    /**
     * Returns the backing map itself, so later caching shows through it.
     */
    fun getDetailedMaterials(): Map<Pair<Long, String>, DetailedMaterial> = detailedMaterialsById

    fun getTextBook(id: Long): Single<TextBook> {
        return Single.fromCallable { findTextBook(id) }
    }

    fun getMaterials(request: MaterialsRequest, config: StorageContent): Single<MaterialPageState> {
        return Single.fromCallable { loadMaterials(request) }
    }

    fun cacheTextBook(textBook: TextBook) {
        // Keyed by serverId, so a later textbook with the same serverId replaces the earlier one.
        textBooksById[textBook.serverId] = textBook
    }

    fun updateViewCount(materialId: Long, materialType: String) {
        materialsById[materialId to materialType]?.let {
            it.viewCount?.toInt()
        }
    }

    /**
     * Sorts by the extracted value, placing nulls before non-nulls and ordering two nulls by id.
     * DESC negates the whole result, so nulls come last. Example: values 5, null, 3 sort ascending
     * as null, 3, 5 and descending as 5, 3, null. Equal non-null values compare as 0, and because
     * sortedWith is stable they keep their filtered order.
     */
    class MaterialComparator<T : Comparable<T>> constructor(private val direction: SortDirection, private val extractor: (MaterialDTO) -> T?) : Comparator<MaterialDTO> {

        private fun compareValues(e1: MaterialDTO, e2: MaterialDTO): Int {
            val v1 = extractor(e1)
            val v2 = extractor(e2)

            if (v1 == null && v2 == null) {
                return (e1.id - e2.id).toInt()
            } else if (v1 == null) {
                return -1
            } else if (v2 == null) {
                return 1
            }
            return v1.compareTo(v2)
        }

        /**
         * The direction is applied only here, so compareValues always gives the ascending order.
         */
        override fun compare(o1: MaterialDTO, o2: MaterialDTO): Int {
            return when (direction) {
                SortDirection.ASC -> {
                    compareValues(o1, o2)
                }
                SortDirection.DESC -> {
                    compareValues(o1, o2) * -1
                }
            }
        }
    }
}
