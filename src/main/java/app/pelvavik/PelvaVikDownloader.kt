/*
 * Collects loaded books and the versions and books behind stored bases, and queues work for their
 * bases and materials. Reads come from BookLoader and LoadedBookRepository, base components go to
 * ComponentDownloader, and materials go to TextBookInteractor. The two downloaded-books queries
 * share compileBooks with loadBaseAndVersions, so versions are always fetched before the books
 * that depend on them.
 */
package app.pelvavik

import app.data.repository.LoadedBookRepository
import app.di.factory.TextBookInteractor
import app.materials.BookLoader
import app.model.book.TextbookComponent
import book.model.LoadedBook
import dependencies.BaseAndVersion
import ext.rx.subscribeIgnoringResult
import ext.rx.zipWithDependent
import io.reactivex.rxkotlin.mergeAllCompletables
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.ObservableSource
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.utils.ComponentDownloader
import schedulers.SchedulerProvider

class PelvaVikDownloader(
    private val downloadsRepository: BookLoader,
    private val downloaderFacade: ComponentDownloader,
    private val loadedBookRepository: LoadedBookRepository,
    private val schedulerProvider: SchedulerProvider,
    private val materialDetailedInteractor: TextBookInteractor,
) {

    /**
     * Books are looked up from the versions returned for baseIds, so the pair holds versions first
     * and the books found for them second.
     */
    private fun loadBaseAndVersions(baseIds: List<String>): Single<Pair<List<BookVersionDTO>, List<BookDTO>>> {
        return downloadsRepository.loadBookVersions(baseIds).zipWithDependent { versions ->
            downloadsRepository.loadBooksByVersions(versions)
        }
    }

    /**
     * @param loadedBookBases [Pair.second] содержит базы загруженных книг
     */
    private fun selectPelvaVikWithVersions(
        loadedBookBases: Pair<List<LoadedBook>, List<BaseAndVersion>>
    ): List<LoadedBook> {
        val (pelvaVik, loadedBookVersions) = loadedBookBases
        // A loaded book is kept only when some base has its baseId, so an empty base list gives an
        // empty result, and duplicate bases never duplicate a book.
        return pelvaVik.filter { book -> loadedBookVersions.any { it.baseId == book.baseId } }
    }

    fun observePelvaVik(): Single<List<LoadedBook>> {
        // The pairing lambda builds the Pair that selectPelvaVikWithVersions takes apart:
        // loaded books first, bases second.
        return Single.zip(
            loadedBookRepository.getAllPelvaVik(),
            downloadsRepository.loadLoadedBases()
        ) { a, b -> Pair(a, b) }.map(::selectPelvaVikWithVersions)
    }

    fun observeDownloadedBooks(): Single<Pair<List<BookVersionDTO>, List<BookDTO>>> {
        return downloadsRepository.loadLoadedBases().compileBooks(this::loadBaseAndVersions)
    }

    fun observeAllDownloadedBooks(): Single<Pair<List<BookVersionDTO>, List<BookDTO>>> {
        // Same pipeline as observeDownloadedBooks, but the bases come from loadPausedBases.
        return downloadsRepository.loadPausedBases().compileBooks(this::loadBaseAndVersions)
    }

    /**
     * Every base fetched for a requested book'ObservableSource componentEBookIds is wrapped as a
     * TextbookComponent from that base'ObservableSource metadata alone, and its files are deleted
     * through ComponentDownloader.createLoadCompletable.
     */
    fun removeDownloads(bookIds: List<Long>): Completable {
        return loadedBookRepository.getPelvaVik(bookIds)
            .flattenAsObservable { it.asIterableOfLoaded() }
            .flatMap { loadedBook -> loadedBook.fetchDownloadedFiles() }
            .observeOn(schedulerProvider.getMainThreadScheduler())
            .map { baseAndVersion ->
                val bookComponent = TextbookComponent.fromMetadata(baseAndVersion)
                downloaderFacade
                    .createLoadCompletable(bookComponent)
            }
            .mergeAllCompletables()
    }

    /**
     * The result is not handed back, so callers cannot observe completion or failure.
     */
    fun startDownloadingPelvaVik() {
        loadedBookRepository.getAllPelvaVik()
            .flattenAsObservable { it.asIterableOfBooks() }
            .flatMapCompletable { book -> book.loadBasesAndMaterial() }
            .subscribeIgnoringResult()
    }

    /**
     * Загружает базы по [LoadedBook.componentEBookIds]
     */
    private fun LoadedBook.fetchDownloadedFiles(): ObservableSource<BaseAndVersion> {
        return downloadsRepository.loadBasesByIds(componentEBookIds).flattenAsObservable { it.asIterableOfDownloads() }
    }

    private fun LoadedBook.loadBasesAndMaterial(): CompletableSource {
        // The loaded book is passed along because enqueueDownload also needs its
        // componentEBookIds.
        return materialDetailedInteractor.getBook(materialId).flatMapCompletable { it.loadMaterialForBook(this) }
    }

    private fun BookDTO.loadMaterialForBook(loadedBook: LoadedBook): CompletableSource {
        return materialDetailedInteractor.enqueueDownload(this, loadedBook.componentEBookIds)
    }

    private fun List<BaseAndVersion>.asIterableOfDownloads(): Iterable<BaseAndVersion> = this

    private fun List<LoadedBook>.asIterableOfBooks(): Iterable<LoadedBook> = this

    private fun List<LoadedBook>.asIterableOfLoaded(): Iterable<LoadedBook> = this

}
