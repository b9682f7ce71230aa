/*
 * Loads library materials and books, preferring a local cache and falling back to the remote
 * source. Two local storages are kept side by side: the old store serves MaterialPageState and
 * details, and the V1 store serves SearchPageWindow. Successful remote reads are written back to
 * the matching store. On network failure, list reads retry from the in-memory copy. Every
 * invalidation evicts from the old store first and then from the V1 store, and results are mapped
 * to LibraryCardViewModel with subject names taken from the profile's subjects.
 */
package material.repository

import app.model.book.TextBook
import library.card.LibraryCardMapper
import library.card.LibraryCardViewModel
import app.book.toViewModels
import app.error.ErrorMapper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.net.UnknownHostException
import library.material.page.MaterialPageState
import app.content3.ProfileManager
import book.contributor.CacheContentConfig
import book.contributor.MaterialsRequest
import book.contributor.StorageContent
import book.contributor.StorageType
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.MaterialDTO
import ru.telralor.mes.library.core.repository.model.SearchMaterialDTO
import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage
import ru.telralor.mes.library.core.repository.source.local.v1.MaterialsLocalStorageV1
import ru.telralor.mes.model.Subject
import search.pages.SearchPageWindow

class MaterialRepository(

    private val local: MaterialsLocalStorage,
    private val remote: app.material2.MaterialRepository,
    private val localV1: MaterialsLocalStorageV1,
    private val errorMapper: ErrorMapper,
    private val profileManager: ProfileManager

) {

    /**
     * andThen starts the V1 eviction only after the old store's eviction completes, so a failure
     * in the first skips the second.
     */
    fun invalidateAfterFolderMove(
        inFoldersAdded: List<Long>,
        fromFoldersRemoved: List<Long>
    ): Completable {
        return local.evictByFolderChanges(inFoldersAdded, fromFoldersRemoved)
            .andThen(
                localV1.evictByFolderChanges(inFoldersAdded, fromFoldersRemoved)
            )
    }

    fun getMaterials(request: MaterialsRequest): Single<List<LibraryCardViewModel>> {
        // Any error from the cached load, not only a miss, triggers a remote fetch. Its result is
        // saved in doOnSuccess before subscribers receive it.
        var materials: Single<MaterialPageState> = if (request.useMaterialsCaching) {
            local.load(
                request,
                CacheContentConfig()
            )
                .onErrorResumeNext { _: Throwable ->
                    remote.fetchMaterials(request)
                        .doOnSuccess { t: MaterialPageState ->
                            local.save(request, t)
                        }
                }
        } else {
            remote.fetchMaterials(request)
        }
        // Without network the in-memory copy is used, unless the first page is empty
        return materials.onErrorResumeNext { throwable: Throwable ->
            val errorInfo = errorMapper.toErrorInfo(throwable)
            // An UnknownHostException always falls back to memory, but the empty-page check below
            // needs isInternetAbsent. If that flag is false, an empty first page is returned as an
            // empty list.
            if (throwable is UnknownHostException || errorInfo.isInternetAbsent) {
                local.load(
                    request,
                    StorageContent(StorageType.MEMORY)
                )
                    .flatMap { response: MaterialPageState ->
                        if (errorInfo.isInternetAbsent && request.page == 1L && response.isEmpty) {
                            // For example, with no internet, page 1 and an empty memory page, the
                            // original network error propagates. An empty page 2 yields an empty
                            // list instead.
                            return@flatMap Single.error<MaterialPageState>(throwable)
                        } else {
                            return@flatMap Single.just<MaterialPageState>(
                                response
                            )
                        }
                    }
            } else {
                // Errors that are not network-related propagate unchanged, with no memory
                // fallback.
                Single.error(throwable)
            }
        }
            .map { state: MaterialPageState ->
                state.page.materials.toViewModels { m: MaterialDTO ->
                    val model: LibraryCardViewModel =
                        LibraryCardViewModel(m)
                    // The first call here triggers the lazy build of subjectsById from the
                    // profile.
                    LibraryCardMapper.fillSubjectName(model, subjectsById)
                    model.educationLevelsName = m.getEducationLevelsName(true)
                    model
                }
            }
    }

    /**
     * Follows the same cache, remote and memory fallback as getMaterials, but uses the V1 store,
     * fetchPagedMaterials and isPageEmpty.
     */
    fun getMaterialsV1(request: MaterialsRequest): Single<List<LibraryCardViewModel>> {
        var materials: Single<SearchPageWindow> = if (request.useMaterialsCaching) {
            localV1.load(
                request,
                CacheContentConfig()
            )
                .onErrorResumeNext { _: Throwable ->
                    remote.fetchPagedMaterials(request)
                        .doOnSuccess { t: SearchPageWindow ->
                            localV1.save(request, t)
                        }
                }
        } else {
            remote.fetchPagedMaterials(request)
        }
        // Without network the in-memory copy is used, unless the first page is empty
        return materials.onErrorResumeNext { throwable: Throwable ->
            val errorInfo = errorMapper.toErrorInfo(throwable)
            if (throwable is UnknownHostException || errorInfo.isInternetAbsent) {
                localV1.load(
                    request,
                    StorageContent(StorageType.MEMORY)
                )
                    .flatMap { response: SearchPageWindow ->
                        if (errorInfo.isInternetAbsent && request.page == 1L && response.isPageEmpty) {
                            return@flatMap Single.error<SearchPageWindow>(throwable)
                        } else {
                            return@flatMap Single.just<SearchPageWindow>(
                                response
                            )
                        }
                    }
            } else {
                Single.error(throwable)
            }
        }
            .map { state: SearchPageWindow ->
                state.page.materials.toViewModels { m: SearchMaterialDTO ->
                    val model: LibraryCardViewModel =
                        LibraryCardViewModel(m)
                    LibraryCardMapper.fillSubjectName(model, subjectsById)
                    model.educationLevelsName = m.getEducationLevelsName(true)
                    model
                }
            }
    }

    /**
     * Writes the same books into both storages.
     */
    fun saveBooks(books: List<TextBook>) {
        local.saveBooks(books)
        localV1.saveBooks(books)
    }

    /**
     * Each id is looked up only in the in-memory detailed materials under the key (id, "Book").
     * flatMapSingle merges lookups concurrently, so the result order can differ from bookIds. One
     * failed remote fetch fails the whole Single, and empty bookIds give an empty list.
     */
    fun getBooks(bookIds: Collection<Long>): Single<List<BookDTO>> {
        return Flowable.fromIterable(bookIds)
            .flatMapSingle { id: Long ->
                fetchWithFallback(
                    {
                        Single.fromCallable {
                            val material = local.memory.getDetailedMaterials()[id to "Book"]
                            // A missing entry or one that is not a BookDTO throws NoSource, which
                            // sends this id to remote.getBook.
                            material as? BookDTO
                                ?: throw MaterialsLocalStorage.NoSource(
                                    ("No material saved with id: " + id)
                                )
                        }
                    },
                    { remote.getBook(id) },
                    { book: BookDTO ->
                        local.saveDetailedMaterial(book)
                    }
                )
            }
            .toList()
    }

    /**
     * getLocal is called as soon as this method runs, while getRemote is called only after the
     * local Single errors. saveToLocal runs before the value reaches subscribers, and a remote
     * error propagates as is.
     */
    fun <M> fetchWithFallback(
        getLocal: () -> Single<M>,
        getRemote: () -> Single<M>,
        saveToLocal: (M) -> Unit
    ): Single<M> {
        return getLocal()
            .onErrorResumeNext { _: Throwable ->
                getRemote()
                    .doOnSuccess { saveToLocal(it) }
            }
    }

    /**
     * Evicts the copied-into folders from the old store and then from the V1 store, in sequence.
     */
    fun invalidateAfterFolderCopy(selectedFolderIds: List<Long>): Completable {
        return local.evictByFolders(selectedFolderIds)
            .andThen(
                localV1.evictByFolders(selectedFolderIds)
            )
    }

    fun invalidateAfterDelete(materialId: Long): Completable {
        return local.evictBook(materialId)
            .andThen(localV1.evictBook(materialId))
    }

    /**
     * Reads and saves only through the old store. The V1 store is not involved.
     */
    fun getMaterial(
        materialId: Long,
        materialType: String
    ): Single<MaterialDTO> {
        return fetchWithFallback(
            { local.loadMaterial(materialId, materialType) },
            {
                remote.getMaterialByType(
                    materialId,
                    materialType
                )
            },
            { material: MaterialDTO ->
                local.saveMaterial(material)
            }
        )
    }

    /**
     * Always goes to the remote source, with no caching.
     */
    fun getBookVersions(ebookIds: String): Single<List<BookVersionDTO>> {
        return remote.getBookVersionsByIds(ebookIds)
    }

    /**
     * With PUBLICATION mode, concurrent first accesses may each compute the map, but only one
     * result is kept. associateBy keeps the last subject for a duplicate id.
     */
    private val subjectsById: Map<Long, Subject> by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        profileManager.subjects.associateBy { it.id.toLong() }
    }
}
