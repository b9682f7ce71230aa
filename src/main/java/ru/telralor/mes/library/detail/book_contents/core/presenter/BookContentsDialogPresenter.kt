/*
 * Loads a material's table of contents and shows it to the view as a flat list with indent levels.
 * setMaterialId stores the id and starts loading, and reload repeats the load with the stored id.
 * Loading fetches the material, then its paragraph tree, and flattens the tree on the computation
 * scheduler. The list, the loading state or the error then goes to the view on the main thread.
 */
package ru.telralor.mes.library.detail.book_contents.core.presenter

import app.library.view.ListView2
import app.book.paragraphs.BookParagraphInteractor
import app.error.ErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.homework.core.model.ParagraphDTO
import schedulers.SchedulerProvider
import app.viewmodel.detail.ParagraphViewModel

@InjectViewState
class BookContentsDialogPresenter(
    private val bookInteractor: BookParagraphInteractor,
    private val schedulerProvider: SchedulerProvider,
    private val errorMessageFactory: ErrorMapper
) : MvpPresenter<ListView2>() {

    private var materialId: Long? = null
    private val disposables = CompositeDisposable()

    private fun loadBook() {
        // If no id has been set through setMaterialId, the view only gets an error and nothing
        // loads.
        val materialSessionId = materialId ?: run {
            viewState.showError("Ошибка загрузки содержания")
            return
        }

        viewState.showLoading()

        val disposable = bookInteractor.getBookMaterial(materialSessionId)
            .flatMap { material -> bookInteractor.getBookParagraphs(material) }
            .observeOn(schedulerProvider.computationScheduler)
            .map { book -> buildParagraphs(book.elements, 0) }
            .observeOn(schedulerProvider.mainThreadScheduler)
            .doFinally {
                // doFinally runs after both success and error, so the loading indicator is hidden
                // either way.
                viewState.hideLoading()
            }
            .subscribe(
                { list -> viewState.showFolders(list) },
                { error ->
                    val errorInfo = errorMessageFactory.toErrorInfo(error)
                    // A missing connection shows the no-internet stub instead of an error message.
                    if (errorInfo.internetAbsent) {
                        viewState.showNoInternet()
                    } else {
                        viewState.showEmpty()
                        viewState.showError(errorInfo.message)
                    }
                }
            )
        // Each call adds another subscription to disposables.
        disposable.addTo(disposables)
    }

    /**
     * Flattens the tree depth-first, with level as the indent depth. For example, chapter A with
     * children A1 and A2, followed by chapter B, gives A(0), A1(1), A2(1), B(0). A null title
     * becomes "-".
     */
    private fun buildParagraphs(list: List<ParagraphDTO>, level: Int): List<ParagraphViewModel> {
        val result = mutableListOf<ParagraphViewModel>()
        list.forEach {
            result.add(ParagraphViewModel(it.title ?: "-", level))
            result.addAll(buildParagraphs(it.elements, level + 1))
        }
        return result
    }

    fun setMaterialId(id: Long) {
        materialId = id
        loadBook()
    }

    fun reload() {
        loadBook()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
