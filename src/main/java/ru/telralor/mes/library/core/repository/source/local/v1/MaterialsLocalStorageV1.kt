/*
 * Routes reads and writes of search page windows between a per-request response cache and a
 * MaterialSearcher. Reads pick one source by the storage config type, evictions touch only the
 * per-request cache, and text books go only to the searcher.
 */
package ru.telralor.mes.library.core.repository.source.local.v1

import app.materials5.MaterialSearcher
import app.model.book.TextBook
import book.contributor.CacheContentConfig
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.source.local.v1.memory.MaterialsCacheSourceV1
import search.pages.SearchPageWindow

class MaterialsLocalStorageV1(
    private val memory: MaterialSearcher,
    private val cache: MaterialsCacheSourceV1
) {

    class NoSource : Exception()

    fun load(request: MaterialsRequest, config: StorageContent): Single<SearchPageWindow> =
        if (config is CacheContentConfig)
            cache.load(request, config)
        else
            memory.search(request, config)

    /**
     * Caches the window under its request and also passes its materials to indexMaterials on the
     * searcher; both steps run on every save.
     */
    fun save(request: MaterialsRequest, response: SearchPageWindow) {
        cache.put(request, response)
        memory.indexMaterials(response.page.materials)
    }

    fun saveBooks(books: List<TextBook>) = books.forEach { saveTextBook(it) }

    fun evictByFolders(selectedFolderIds: List<Long>) = cache.removeByFolders(selectedFolderIds)

    fun evictBook(id: Long) = cache.removeByMaterialId(id)

    fun evictByFolderChanges(inFoldersAdded: List<Long>, fromFoldersRemoved: List<Long>) =
        cache.removeByFolderChanges(inFoldersAdded, fromFoldersRemoved)

    fun saveTextBook(textBook: TextBook) {
        memory.addTextBook(textBook)
    }

}
