/*
 * Routes reads and writes of material pages between a per-request response cache and an in-memory
 * material store. Reads pick one source by the type of the storage config, and saves feed both
 * sources. Eviction calls touch only the per-request cache, while single materials, text books and
 * ratings go only to the memory store.
 */
package ru.telralor.mes.library.core.repository.source.local.old

import app.library.sort.MaterialsCache
import app.model.book.TextBook
import book.contributor.CacheContentConfig
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import io.reactivex.Single
import library.material.page.MaterialPageState
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import ru.telralor.mes.library.core.repository.source.local.old.memory.MaterialsCacheSource

class MaterialsLocalStorage(
    val memory: MaterialsCache,
    private val cache: MaterialsCacheSource
) {
    class NoSource(message: String) : Exception(message)

    /**
     * A CacheContentConfig sends the read to the per-request cache, which yields NoCacheForRequest
     * when nothing fresh is stored; any other StorageContent goes to the memory store.
     */
    fun load(request: MaterialsRequest, config: StorageContent): Single<MaterialPageState> =
        if (config is CacheContentConfig)
            cache.load(request, config)
        else
            memory.getMaterials(request, config)

    /**
     * Stores the whole page under its request and also pushes the page's materials into the memory
     * store, so both sources receive every saved response.
     */
    fun save(request: MaterialsRequest, response: MaterialPageState) {
        cache.put(request, response)
        memory.cacheMaterials(response.page.materials)
    }

    fun saveBooks(books: List<TextBook>) = books.forEach { saveTextBook(it) }

    fun loadTextBook(id: Long) = memory.getTextBook(id)

    fun evictByFolders(selectedFolderIds: List<Long>) = cache.removeByFolders(selectedFolderIds)

    fun evictBook(id: Long) = cache.removeByMaterialId(id)

    fun evictByFolderChanges(inFoldersAdded: List<Long>, fromFoldersRemoved: List<Long>) = cache.removeByFolderChanges(inFoldersAdded,fromFoldersRemoved)

    fun loadMaterial(id: Long, materialType: String): Single<MaterialDTO> {
        return memory[id, materialType]
    }

    fun saveDetailedMaterial(material: DetailedMaterial) {
        memory.cacheDetailedMaterial(material)
    }

    fun saveMaterial(material: MaterialDTO) {
        memory.cacheMaterials(listOf(material))
    }

    fun saveTextBook(textBook: TextBook) {
        memory.cacheTextBook(textBook)
    }

    fun removeMaterial(id: Long, materialType: String) {
        memory.updateViewCount(id, materialType)
    }

    fun saveRating(id: Long, type: String, rating: Float, ratingMap: Map<Int, Int>) {
        memory.updateRating(id, type, rating, ratingMap)
    }
}
