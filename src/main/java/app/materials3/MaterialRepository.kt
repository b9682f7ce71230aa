/*
 * Serves learning materials by id and type string, pairing a remote repository with local storage
 * whose in-memory cache is read through small Callable loaders. Each getter builds the remote call
 * first, wraps a loader in Single.fromCallable, passes it schedulerProvider.ioScheduler, and chains
 * the prebuilt remote value and a local save onto it. Every loader looks up
 * memory.detailedMaterials under the pair (id, type string) and throws NoSource when no entry of
 * the expected class is there. The type string each getter hands its loader must therefore match
 * the one the material was stored under. Versions, moderation history, loaded bases and text-book
 * state pass straight through to the remote repository, the base loader or local storage.
 */
package app.materials3

import app.library.sort.MaterialsCache
import app.model.book.TextBook
import app.model.book.TextbookComponent
import dependencies.BaseAndVersionLoader
import ext.rx.filterResults
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.AtomicMaterialDTO
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.ComposedDocumentDTO
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.library.core.repository.model.DetailedMaterialDTO
import ru.telralor.mes.library.core.repository.model.GameAppDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.core.repository.model.MaterialForMarkAsViewedDTO
import ru.telralor.mes.library.core.repository.model.TestSpecificationDTO
import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage
import schedulers.SchedulerProvider
import java.util.concurrent.Callable

/**
 * local is public and also supplies the memory cache to every loader; remote is the repository
 * from app.material2, a different class with the same simple name.
 */
class MaterialRepository(
    val local: MaterialsLocalStorage,
    private val remote: app.material2.MaterialRepository,
    private val loadedBasesParser: BaseAndVersionLoader,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * The lambda calls local.removeMaterial with the mark's id and type, the same two values the
     * loaders below combine into their cache key.
     */
    fun markAsViewed(mark: MaterialForMarkAsViewedDTO) =
        remote.markAsViewed(mark).doOnSuccess {
            local.removeMaterial(mark.materialId, mark.materialType)
        }

    // Each material is read from the in-memory cache first; on failure it is
    // fetched from the remote source, and the result is saved locally.
    fun getBook(id: Long): Single<BookDTO> {
        // remote.getBook is invoked on every call to getBook, before the cache is consulted and
        // even when the cache holds the book; the lambda further down only returns this prebuilt
        // value.
        val remoteSource = remote.getBook(id)

        // The cache key here is (id, "Book"), so getBook(5) looks up the pair (5, "Book").
        val localSource = Single.fromCallable(
            BookLoader(
                local.memory,
                id,
                "Book"
            )
        )
        // The same chain recurs in every getter below: the loader wrapped by Single.fromCallable,
        // the remote value built above returned from the lambda given to onErrorResumeNext, and
        // local.saveDetailedMaterial called with the value in the lambda given to doOnSuccess.
        return localSource.observeOn(schedulerProvider.ioScheduler)
            .onErrorResumeNext { _: Throwable -> remoteSource }
            .doOnSuccess { local.saveDetailedMaterial(it) }
    }

    /**
     * getFlashcards reaches only the remote call; the loader's key is (id, "LessonTemplate")
     * whatever the flag, so both flag values look up the same cache entry.
     */
    fun getLessonTemplate(id: Long, getFlashcards: Boolean): Single<LessonTemplateDTO> {
        val remoteSource = remote.getLessonTemplate(id, getFlashcards)

        val localSource = Single.fromCallable(
            LessonTemplateLoader(
                local.memory,
                id,
                "LessonTemplate"
            )
        )
        return localSource.observeOn(schedulerProvider.ioScheduler)
            .onErrorResumeNext { _: Throwable -> remoteSource }
            .doOnSuccess { local.saveDetailedMaterial(it) }
    }

    /**
     * The cache key uses the string "AtomicObject", not the method's own wording, so entries must
     * be stored under that exact string to be found.
     */
    fun getAtomicMaterial(id: Long): Single<AtomicMaterialDTO> {
        val remoteSource = remote.getAtomicMaterial(id)

        val localSource = Single.fromCallable(
            AtomicMaterialLoader(
                local.memory,
                id,
                "AtomicObject"
            )
        )
        return localSource.observeOn(schedulerProvider.ioScheduler)
            .onErrorResumeNext { _: Throwable -> remoteSource }
            .doOnSuccess { local.saveDetailedMaterial(it) }
    }

    /**
     * Same chain with the key (id, "GameApp").
     */
    fun getGameApp(id: Long): Single<GameAppDTO> {
        val remoteSource = remote.getGameApp(id)

        val localSource = Single.fromCallable(
            GameAppLoader(
                local.memory,
                id,
                "GameApp"
            )
        )
        return localSource.observeOn(schedulerProvider.ioScheduler)
            .onErrorResumeNext { _: Throwable -> remoteSource }
            .doOnSuccess { local.saveDetailedMaterial(it) }
    }

    /**
     * Same chain with the key (id, "TestSpecification").
     */
    fun getTestSpecification(id: Long): Single<TestSpecificationDTO> {
        val remoteSource = remote.getTestSpecification(id)

        val localSource = Single.fromCallable(
            TestSpecificationLoader(
                local.memory,
                id,
                "TestSpecification"
            )
        )
        return localSource.observeOn(schedulerProvider.ioScheduler)
            .onErrorResumeNext { _: Throwable -> remoteSource }
            .doOnSuccess { local.saveDetailedMaterial(it) }
    }

    /**
     * Same chain with the key (id, "ComposedDocument").
     */
    fun getComposedDocument(id: Long): Single<ComposedDocumentDTO> {
        val remoteSource = remote.getComposedDocument(id)

        val localSource = Single.fromCallable(
            ComposedDocumentLoader(
                local.memory,
                id,
                "ComposedDocument"
            )
        )
        return localSource.observeOn(schedulerProvider.ioScheduler)
            .onErrorResumeNext { _: Throwable -> remoteSource }
            .doOnSuccess { local.saveDetailedMaterial(it) }
    }

    /**
     * The caller's type string goes unchanged into the loader's cache key, and it also chooses
     * which remote method is prepared.
     */
    fun getExternalOrDetailedMaterial(id: Long, type: String): Single<DetailedMaterialDTO> {
        when (type) {
            "ExternalMaterial" -> {
                // Only "ExternalMaterial" uses getDetailedMaterialFull; every other type string
                // falls through to getDetailedMaterial.
                val remoteSource = remote.getDetailedMaterialFull(id)

                val localSource = Single.fromCallable(
                    ExternalMaterialLoader(
                        local.memory,
                        id,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }
            else -> {
                // Any type other than "ExternalMaterial", including an empty or unknown string,
                // reaches this branch and is used as given in the key (id, type).
                val remoteSource = remote.getDetailedMaterial(id)

                val localSource = Single.fromCallable(
                    DetailedMaterialLoader(
                        local.memory,
                        id,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }
        }
    }

    /**
     * Version lookups bypass the cache and local storage entirely.
     */
    fun getBookVersions(id: Long) = remote.getBookVersionsByBook(id)

    fun getBookVersion(id: Long) = remote.getBookVersion(id)

    /**
     * The out-projected return type lets each branch return a stream of its own DTO class as long
     * as it is a DetailedMaterial.
     */
    fun getDetailedMaterialByType(
        materialId: Long,
        type: String
    ): Single<out DetailedMaterial> {
        // Each known type string selects both the remote call and a loader typed to the matching
        // DTO. Unknown strings end in the generic detailed-material branch, so a typo silently
        // loses the specific DTO class.
        when (type) {
            "Book" -> {
                val remoteSource = remote.getBook(materialId)

                val localSource = Single.fromCallable(
                    BookFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            "LessonTemplate" -> {
                // Unlike getLessonTemplate, this path always asks the remote for flashcards by
                // passing true.
                val remoteSource = remote.getLessonTemplate(materialId, true)

                val localSource = Single.fromCallable(
                    LessonTemplateFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            "ComposedDocument" -> {
                val remoteSource = remote.getComposedDocument(materialId)

                val localSource = Single.fromCallable(
                    ComposedDocumentFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            "AtomicObject" -> {
                val remoteSource = remote.getAtomicMaterial(materialId)

                // This branch passes the literal "AtomicObject" rather than type; the two are
                // equal here because the branch matched on that string.
                val localSource = Single.fromCallable(
                    AtomicMaterialFromTypeLoader(
                        local.memory,
                        materialId,
                        "AtomicObject"
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            "GameApp" -> {
                val remoteSource = remote.getGameApp(materialId)

                val localSource = Single.fromCallable(
                    GameAppFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            "TestSpecification" -> {
                val remoteSource = remote.getTestSpecification(materialId)

                val localSource = Single.fromCallable(
                    TestSpecificationFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            "ExternalMaterial" -> {
                // Mirrors the "ExternalMaterial" case of getExternalOrDetailedMaterial, using
                // ExternalMaterialFromTypeLoader, whose lookup behaves the same way.
                val remoteSource = remote.getDetailedMaterialFull(materialId)

                val localSource = Single.fromCallable(
                    ExternalMaterialFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }

            else -> {
                // Fallback for every other type string, matching the else branch of
                // getExternalOrDetailedMaterial.
                val remoteSource = remote.getDetailedMaterial(materialId)

                val localSource = Single.fromCallable(
                    DetailedMaterialFromTypeLoader(
                        local.memory,
                        materialId,
                        type
                    )
                )
                return localSource.observeOn(schedulerProvider.ioScheduler)
                    .onErrorResumeNext { _: Throwable -> remoteSource }
                    .doOnSuccess { local.saveDetailedMaterial(it) }
            }
        }
    }

    /**
     * The predicate keeps results whose status is LOADED or LOADING and rejects every other
     * status; the outcome is then handed to subscribeOn with schedulerProvider.singleScheduler.
     */
    fun getLoadedBases() = loadedBasesParser.loadBaseAndVersions()
        .filterResults { it.status in arrayOf(
            TextbookComponent.LoadStatus.LOADED,
            TextbookComponent.LoadStatus.LOADING
        ) }
        .subscribeOn(schedulerProvider.singleScheduler)

    /**
     * Passes through to the remote repository with no cache lookup and no local save.
     */
    fun getRenveNia(materialId: Long, materialType: String) =
        remote.getRenveNia(materialId, materialType)

    /**
     * A text book with no stored state for the id ends the Single with an error, as local storage
     * reports it.
     */
    fun getMaterialStatus(id: Long): Single<TextBook> =
        local.loadTextBook(id)

    /**
     * Writes the given TextBook through local storage; it shares no key or cache with the
     * detailed-material loaders.
     */
    fun saveMaterialState(it: TextBook) =
        local.saveTextBook(it)

    /**
     * Reads an atomic material from the in-memory cache when the stream runs, not when the loader
     * is constructed, so entries saved in between are seen.
     */
    private class AtomicMaterialLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<AtomicMaterialDTO> {

        override fun call(): AtomicMaterialDTO {
            // The safe cast means an entry stored under this key but of another class is treated
            // exactly like a missing one.
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? AtomicMaterialDTO
            // NoSource is the signal the getter's chain reacts to; its message carries only the
            // id, so two types with the same id give identical messages.
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Same lookup as AtomicMaterialLoader, typed to BookDTO and keyed by the type string passed
     * in, which getBook fixes to "Book".
     */
    private class BookLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<BookDTO> {

        override fun call(): BookDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? BookDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Cache lookup typed to ComposedDocumentDTO; a missing entry or one of another class throws
     * NoSource.
     */
    private class ComposedDocumentLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<ComposedDocumentDTO> {

        override fun call(): ComposedDocumentDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? ComposedDocumentDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Cache lookup typed to GameAppDTO; a missing entry or one of another class throws NoSource.
     */
    private class GameAppLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<GameAppDTO> {

        override fun call(): GameAppDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? GameAppDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Accepts any DetailedMaterialDTO found under (id, type), so it is the loosest cast of the
     * typed loaders.
     */
    private class ExternalMaterialLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<DetailedMaterialDTO> {

        override fun call(): DetailedMaterialDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? DetailedMaterialDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Identical in behaviour to ExternalMaterialLoader; only the branch that creates it differs.
     */
    private class DetailedMaterialLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<DetailedMaterialDTO> {

        override fun call(): DetailedMaterialDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? DetailedMaterialDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; its behaviour equals BookLoader's.
     */
    private class BookFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<BookDTO> {

        override fun call(): BookDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? BookDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; its behaviour equals ComposedDocumentLoader's.
     */
    private class ComposedDocumentFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<ComposedDocumentDTO> {

        override fun call(): ComposedDocumentDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? ComposedDocumentDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; its behaviour equals LessonTemplateLoader's.
     */
    private class LessonTemplateFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<LessonTemplateDTO> {

        override fun call(): LessonTemplateDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? LessonTemplateDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; its behaviour equals GameAppLoader's.
     */
    private class GameAppFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<GameAppDTO> {

        override fun call(): GameAppDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? GameAppDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; its behaviour equals TestSpecificationLoader's.
     */
    private class TestSpecificationFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<TestSpecificationDTO> {

        override fun call(): TestSpecificationDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? TestSpecificationDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; its behaviour equals AtomicMaterialLoader's.
     */
    private class AtomicMaterialFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<AtomicMaterialDTO> {

        override fun call(): AtomicMaterialDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? AtomicMaterialDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Used by getDetailedMaterialByType; a single lookup either returns the DTO or throws
     * NoSource.
     */
    private class ExternalMaterialFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<DetailedMaterialDTO> {
        override fun call(): DetailedMaterialDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? DetailedMaterialDTO
            // The elvis form throws the same NoSource as the if/else form in the other loaders.
            return (dto ?: throw MaterialsLocalStorage.NoSource(
            "No material saved with id: $materialId"
        ))
        }
    }

    /**
     * Same single lookup as DetailedMaterialLoader, written with an elvis throw; used by the
     * fallback branch of getDetailedMaterialByType.
     */
    private class DetailedMaterialFromTypeLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<DetailedMaterialDTO> {
        override fun call(): DetailedMaterialDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? DetailedMaterialDTO
            return (dto ?: throw MaterialsLocalStorage.NoSource(
            "No material saved with id: $materialId"
        ))
        }
    }

    /**
     * Its key never includes the flashcard flag, so the stored template is returned whatever
     * getFlashcards was.
     */
    private class LessonTemplateLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<LessonTemplateDTO> {

        override fun call(): LessonTemplateDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? LessonTemplateDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }

    /**
     * Cache lookup typed to TestSpecificationDTO and keyed by the type string getTestSpecification
     * passes in.
     */
    private class TestSpecificationLoader(
        private val memory: MaterialsCache,
        private val materialId: Long,
        private val materialType: String
    ) : Callable<TestSpecificationDTO> {

        override fun call(): TestSpecificationDTO {
            val dto = memory.getDetailedMaterials()[materialId to materialType] as? TestSpecificationDTO
            return if (dto != null) dto else throw MaterialsLocalStorage.NoSource("No material saved with id: $materialId")
        }
    }
}
