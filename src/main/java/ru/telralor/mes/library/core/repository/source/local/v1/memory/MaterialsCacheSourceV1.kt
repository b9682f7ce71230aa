/*
 * Caches search page windows per request and returns one only while it is within the configured
 * duration. It evicts windows whose request or contents relate to changed folders or a given
 * material. The eviction methods all pass an entry predicate to removeWhen over the one shared
 * concurrent map, and load defers the freshness lookup to lookupCached.
 */
package ru.telralor.mes.library.core.repository.source.local.v1.memory

import book.contributor.CacheContentConfig
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import search.pages.SearchPageWindow
import java.util.concurrent.ConcurrentHashMap

class MaterialsCacheSourceV1 {

    private val requestToResult = ConcurrentHashMap<MaterialsRequest, SearchPageWindow>()

    fun removeByFolders(selectedFolderIds: List<Long>) =
        removeWhen { (request) -> request.isRelatedTo(selectedFolderIds) }

    fun removeByMaterialId(materialId: Long) =
        removeWhen { (_, result) -> result.contains(materialId) }

    fun removeByFolderChanges(inFoldersAdded: List<Long>, fromFoldersRemoved: List<Long>) =
        removeWhen { (request) -> request.isRelatedTo(inFoldersAdded, fromFoldersRemoved) }

    fun load(request: MaterialsRequest, cacheConfig: CacheContentConfig): Single<SearchPageWindow> =
        Single.just(Unit)
            .flatMap { lookupCached(request, cacheConfig, it) }

    /**
     * A later put for an equal request replaces the earlier window; in this class the map only
     * shrinks through the eviction methods.
     */
    fun put(request: MaterialsRequest, response: SearchPageWindow) {
        requestToResult[request] = response
    }

    class NoCacheForRequest(request: MaterialsRequest, config: StorageContent) :
        Exception("No cache. Request: $request, Config: $config")

    private fun removeWhen(predicate: (MutableMap.MutableEntry<MaterialsRequest, SearchPageWindow>) -> Boolean): Completable =
        Completable.fromAction { requestToResult.removeMatching(predicate) }
            .subscribeOn(Schedulers.computation())

    private fun MutableMap<MaterialsRequest, SearchPageWindow>.removeMatching(predicate: (MutableMap.MutableEntry<MaterialsRequest, SearchPageWindow>) -> Boolean) =
        entries.filter(predicate)
            .forEach { remove(it.key) }

    /**
     * Returns false for an empty selection. A request with a userId and no folderId counts as
     * related to any non-empty selection; otherwise its folderId must appear, so [7] evicts
     * folderId 7 but not folderId 8 without a userId.
     */
    private fun MaterialsRequest.isRelatedTo(selectedFolderIds: List<Long>): Boolean {
        fun contains(): Boolean = selectedFolderIds.contains(this.folderId)

        val inPublicFolder = this.userId != null && this.folderId == null
        return selectedFolderIds.isNotEmpty() && (inPublicFolder || contains())
    }

    private fun MaterialsRequest.isRelatedTo(
        inFoldersAdded: List<Long>,
        fromFoldersRemoved: List<Long>
    ): Boolean {

        fun contains(): Boolean =
            inFoldersAdded.contains(this.folderId) || fromFoldersRemoved.contains(this.folderId)

        // True only for a favorite request that has no folderId; such a request is evicted by any
        // non-empty change, whichever folders changed.
        fun Boolean.inPublicFolder(): Boolean = this && this@isRelatedTo.folderId == null

        val changedFavorite = this.inFolderTypes == "favorite"
        val folderChanged = inFoldersAdded.isNotEmpty() || fromFoldersRemoved.isNotEmpty()

        return folderChanged && (changedFavorite.inPublicFolder() || contains())
    }

    private fun SearchPageWindow.contains(materialId: Long) =
        page.materials.any { it.id == materialId }

    private fun lookupCached(
        request: MaterialsRequest,
        config: CacheContentConfig,
        dependency: Unit
    ): Single<SearchPageWindow> {

        // A cached response is only valid for the configured duration
        fun isValidByDate(cached: SearchPageWindow, config: CacheContentConfig): Boolean {
            return System.currentTimeMillis() - cached.timestamp < config.duration
        }

        fun getCached(): SearchPageWindow? {
            return requestToResult[request]
                ?.takeIf { isValidByDate(it, config) }
        }

        // A missing or expired entry becomes a NoCacheForRequest carrying the request and config,
        // passed to Single.error; a fresh entry is passed to Single.just.
        fun createOrReturn(cached: SearchPageWindow?): Single<SearchPageWindow> {
            return cached?.run { Single.just(this) }
                ?: Single.error(NoCacheForRequest(request, config))
        }

        return createOrReturn(getCached())
    }
}
