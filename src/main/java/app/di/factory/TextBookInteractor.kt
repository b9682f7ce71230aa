/*
 * Gathers material, book and group calls for textbook screens, and most methods pass repository
 * Singles straight through. loadTextBook asks for the material status. On any error it rebuilds a
 * TextBook from the book's version list and the bases already on the device. The result, from
 * either path, is then cached and saved. loadSubjectGroups turns a teacher's groups into subject
 * and group view models. enqueueDownload converts a book and the chosen component ids for the
 * loaded-book repository.
 */
package app.di.factory

import app.book.createTextBook
import app.book.newTextBook
import app.book.toBook
import app.content3.ProfileManager
import app.data.repository.GroupRepository
import app.data.repository.LoadedBookRepository
import app.di3.UserSessionData
import app.wellatra.MaterialFolderUseCase
import app.materials3.MaterialRepository
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.textbook.TextbookCache
import book.contributor.ContentType2
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import ru.telralor.mes.library.core.repository.model.AtomicMaterialDTO
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.ComposedDocumentDTO
import ru.telralor.mes.library.core.repository.model.DetailedMaterialDTO
import ru.telralor.mes.library.core.repository.model.GameAppDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.core.repository.model.MaterialForMarkAsViewedDTO
import ru.telralor.mes.library.core.repository.model.MaterialRenveNiaItemDTO
import ru.telralor.mes.library.core.repository.model.TestSpecificationDTO
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import app.migration.mos.mes.mvp.models.GroupDTO
import user.roles.UserTypeChecks
import retrofit2.adapter.rxjava2.Result

class TextBookInteractor(
    private val repository: MaterialRepository,
    private val sharingInteractor: MaterialFolderUseCase,
    private val teacherRepository: GroupRepository,
    private val profileManager: ProfileManager,
    private val bookProvider: TextbookCache,
    private val userSessionData: UserSessionData,
    private val loadedBookRepository: LoadedBookRepository
) {
    fun getAtomicMaterial(id: Long): Single<AtomicMaterialDTO> {
        return repository.getAtomicMaterial(id)
    }

    fun getBook(id: Long): Single<BookDTO> {
        return repository.getBook(id)
    }

    fun getBookVersions(id: Long): Single<List<BookVersionDTO>> {
        return repository.getBookVersions(id)
    }

    fun getBookVersion(id: Long): Single<BookVersionDTO> {
        return repository.getBookVersion(id)
    }

    fun getComposedDocument(id: Long): Single<ComposedDocumentDTO> {
        return repository.getComposedDocument(id)
    }

    fun deleteMaterial(id: Long, materialType: String, contentType: ContentType2?): Completable {
        return sharingInteractor.deleteMaterialFromFolders(id, materialType, contentType)
    }

    fun getGameApp(id: Long): Single<GameAppDTO> {
        return repository.getGameApp(id)
    }

    fun getDetailedMaterial(id: Long, type: String): Single<DetailedMaterialDTO> {
        return repository.getExternalOrDetailedMaterial(id, type)
    }

    fun getGroupsByTeacherId(id: Int): Single<List<GroupDTO>> {
        return teacherRepository.getGroupsByProfile(id)
    }

    fun getRenveNia(id: Long, materialType: String): Single<List<MaterialRenveNiaItemDTO>> {
        return repository.getRenveNia(id, materialType)
    }

    fun getLessonTemplate(id: Long): Single<LessonTemplateDTO> {
        return repository.getLessonTemplate(id, true)
    }

    fun markAsViewed(mark: MaterialForMarkAsViewedDTO): Single<Result<Any>> {
        return repository.markAsViewed(mark)
    }

    fun getTestSpecification(id: Long): Single<TestSpecificationDTO> {
        return repository.getTestSpecification(id)
    }

    /**
     * Saving comes after the error fallback, so a locally rebuilt book is also cached and saved.
     * If the fallback fails too, nothing is saved and its error goes downstream.
     */
    fun loadTextBook(bookDto: BookDTO): Single<TextBook> {
        return repository.getMaterialStatus(bookDto.id)
            .onErrorResumeNext { fallbackToLocal(bookDto, it) }
            .doOnSuccess { saveBookLocally(it) }
    }

    /**
     * The caught error is ignored, so every failure of the status call leads to the same rebuild
     * from book versions.
     */
    private fun fallbackToLocal(bookDTO: BookDTO, throwable: Throwable): SingleSource<TextBook> {
        return getBookVersions(bookDTO.id)
            .map { resolveBookVersion(bookDTO, it) }
    }

    private fun resolveBookVersion(bookDTO: BookDTO, bookVersions: List<BookVersionDTO>): TextBook {
        // Takes the first version whose version string equals the book's. If none matches, the
        // result comes from newTextBook with -1L instead of createTextBook.
        val bookVersionDTO = bookVersions.firstOrNull { it.version == bookDTO.version }
        // blockingGet holds the thread running this map until the loaded-bases Single delivers its
        // list.
        val loadedBases = repository.getLoadedBases().blockingGet()

        bookVersionDTO?.bases?.forEach { base ->
            val loaded = loadedBases.firstOrNull { it.baseId == base.baseId }
            // Mutates each base of the chosen version in place. A matching loaded base supplies
            // the status, otherwise NOT_LOADED is set. When a match is found, its version and
            // directory are copied as well.
            base.status = loaded?.status ?: TextbookComponent.LoadStatus.NOT_LOADED
            loaded?.let {
                base.datfOnDiskVersion = it.version
                base.fileDir = it.fileDir
            }
        }

        // A version without bases is stored on the device under its ebook id
        val (loadStatus, diskSize, zipFilePath) = bookVersionDTO?.let { dto ->
            if (dto.bases == null || dto.bases!!.isEmpty()) {
                // With no matching piece, status and size stay null and the path becomes an empty
                // string. A version that has bases gets all three as null.
                val filePiece = loadedBases.firstOrNull { it.baseId == dto.ebookId }
                Triple(filePiece?.status, filePiece?.sizeBytes, filePiece?.fileDir ?: "")
            } else {
                Triple(null, null, null)
            }
        } ?: Triple(null, null, null)

        return bookVersionDTO?.let {
            createTextBook(bookDTO, it, loadStatus, diskSize, zipFilePath)
        } ?: newTextBook(-1L, bookDTO)
    }

    /**
     * Adds the book to the textbook cache first, then saves its material state through the
     * repository.
     */
    private fun saveBookLocally(textBook: TextBook) {
        bookProvider.addTextbook(textBook)
        repository.saveMaterialState(textBook)
    }

    fun loadSubjectGroups(): Single<SubjectGroupViewModel> {
        // Only teachers cause a group request, made with the session's profile id. Other users get
        // empty subject and group lists.
        return if (UserTypeChecks.isTeacher(userSessionData)) {
            getGroupsByTeacherId(userSessionData.profileId).map { groups ->
                buildSubjectGroups(groups)
            }
        } else {
            Single.fromCallable { emptySubjectGroups() }
        }
    }

    /**
     * toBook runs as soon as this is called, before anything subscribes to the returned
     * Completable.
     */
    fun enqueueDownload(bookDto: BookDTO, componentIds: List<String>): Completable {
        val loadedBook = bookDto.toBook(componentIds)
        return loadedBookRepository.wrapBook(loadedBook)
    }

    private fun buildSubjectGroups(groupsList: List<GroupDTO>): SubjectGroupViewModel {
        // A missing name becomes an empty string and a missing subject id becomes -1.
        val groupViewModels = groupsList.map {
            GroupViewModel(it.id, it.name ?: "", it.subjectId ?: -1)
        }
        // Subjects are deduplicated by id, keeping the first, and all null ids collapse into one
        // entry. If no group has a subject, the list holds only SubjectViewModel.DEFAULTS, so it
        // is never empty.
        val subjects = groupsList.mapNotNull { it.subject }
            .distinctBy { it.id }
            .map {
                SubjectViewModel(it.id ?: -1, it.name ?: "", false, false)
            }
            .takeIf { it.isNotEmpty() }
            ?: listOf(SubjectViewModel.createDefault())
        return SubjectGroupViewModel(subjects, groupViewModels)
    }

    private fun emptySubjectGroups(): SubjectGroupViewModel =
        SubjectGroupViewModel(emptyList(), emptyList())

    companion object
}
