/*
 * Keeps material page responses keyed by the request that produced them and serves them back only
 * while they are fresh. It drops them when the folders or materials they depend on change. Every
 * eviction passes a predicate over request and response to removeWhen, which scans the one shared
 * concurrent map, and load defers the freshness check to lookupCached.
 */
package ru.telralor.mes.library.core.repository.source.local.old.memory

import book.contributor.CacheContentConfig
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import library.material.page.MaterialPageState
import java.util.concurrent.ConcurrentHashMap

class MaterialsCacheSource {

    private val requestToResult = ConcurrentHashMap<MaterialsRequest, MaterialPageState>()

    fun removeByFolders(selectedFolderIds: List<Long>) =
        removeWhen { (request) -> request.isRelatedTo(selectedFolderIds) }

    fun removeByMaterialId(materialId: Long) =
        removeWhen { (_, result) -> result.contains(materialId) }

    fun removeByFolderChanges(inFoldersAdded: List<Long>, fromFoldersRemoved: List<Long>) =
        removeWhen { (request) -> request.isRelatedTo(inFoldersAdded, fromFoldersRemoved) }

    fun load(request: MaterialsRequest, cacheConfig: CacheContentConfig): Single<MaterialPageState> =
        Single.just(Unit)
            .flatMap { lookupCached(request, cacheConfig, it) }

    fun put(request: MaterialsRequest, response: MaterialPageState) {
        requestToResult[request] = response
    }

    class NoCacheForRequest(request: MaterialsRequest, config: StorageContent) :
        Exception("No cache. Request: $request, Config: $config")

    private fun removeWhen(predicate: (MutableMap.MutableEntry<MaterialsRequest, MaterialPageState>) -> Boolean): Completable =
        Completable.fromAction { requestToResult.removeMatching(predicate) }
            .subscribeOn(Schedulers.computation())

    /**
     * Matches are first collected into a list and then removed by key, so an entry stored again
     * for the same request in between is removed as well.
     */
    private fun MutableMap<MaterialsRequest, MaterialPageState>.removeMatching(predicate: (MutableMap.MutableEntry<MaterialsRequest, MaterialPageState>) -> Boolean) =
        entries.filter(predicate)
            .forEach { remove(it.key) }

    /**
     * An empty selection matches nothing. A request with a userId and no folderId matches any
     * non-empty selection; otherwise its folderId must be listed. Example: selection [3] matches
     * folderId 3 but not folderId 5 with no userId.
     */
    private fun MaterialsRequest.isRelatedTo(selectedFolderIds: List<Long>): Boolean {
        fun contains(): Boolean = selectedFolderIds.contains(this.folderId)

        val inPublicFolder = this.userId != null && this.folderId == null
        return selectedFolderIds.isNotEmpty() && (inPublicFolder || contains())
    }

    /**
     * A favorite request with no folderId is evicted by any folder change. Other requests are
     * evicted only when their folderId is in the added or removed list, and two empty lists evict
     * nothing.
     */
    private fun MaterialsRequest.isRelatedTo(
        inFoldersAdded: List<Long>,
        fromFoldersRemoved: List<Long>
    ): Boolean {

        fun contains(): Boolean =
            inFoldersAdded.contains(this.folderId) || fromFoldersRemoved.contains(this.folderId)

        fun Boolean.inPublicFolder(): Boolean = this && this@isRelatedTo.folderId == null

        val changedFavorite = this.inFolderTypes == "favorite"
        val folderChanged = inFoldersAdded.isNotEmpty() || fromFoldersRemoved.isNotEmpty()

        return folderChanged && (changedFavorite.inPublicFolder() || contains())
    }

    private fun MaterialPageState.contains(materialId: Long) =
        page.materials.any { it.id == materialId }

    private fun lookupCached(
        request: MaterialsRequest,
        config: CacheContentConfig,
        dependency: Unit
    ): Single<MaterialPageState> {

        // A cached response is only valid for the configured duration
        fun isValidByDate(cached: MaterialPageState, config: CacheContentConfig): Boolean {
            // Example: timestamp 1000, duration 5000 and current time 5000 give 4000 < 5000, so the
            // entry is served; at 6000 it is not.
            return System.currentTimeMillis() - cached.timestamp < config.duration
        }

        fun getCached(): MaterialPageState? {
            return requestToResult[request]
                ?.takeIf { isValidByDate(it, config) }
        }

        fun createOrReturn(cached: MaterialPageState?): Single<MaterialPageState> {
            return cached?.run { Single.just(this) }
                ?: Single.error(NoCacheForRequest(request, config))
        }

        return createOrReturn(getCached())
    }
}
