/*
 * Tracks which textbooks a user ticks in an update dialog and starts downloading the chosen ones.
 * loadViewModels builds the list from an id map, bindSelectionClicks feeds ticks into selectedIds,
 * and showViewModels renders the list. downloadSelected then turns the selected books back into an
 * id map for ComponentDownloader. selectedIds outlives reloads, so a rebuilt list keeps earlier
 * ticks.
 */
package ru.telralor.mes.book_update.core.presenter

import catalog.CatalogView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import mapping.toModel
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.utils.ComponentDownloader
import textbook.model.TextBookViewModel

@InjectViewState
class TextBookUpdateDialogPresenter(
    private val downloaderFacade: ComponentDownloader
) : MvpPresenter<CatalogView>() {

    private val selectedIds = mutableSetOf<Long>()
    private val disposables = CompositeDisposable()

    /**
     * Set only by loadViewModels. showViewModels checks it first, but downloadSelected reads it
     * directly, so loadViewModels must have run before a download.
     */
    private lateinit var viewModels: List<TextBookViewModel>

    private fun onSelectionChanged(item: Pair<TextBookViewModel, Boolean>) {
        val (book, isSelected) = item

        if (isSelected) {
            selectedIds += book.id
        } else {
            selectedIds -= book.id
        }

        viewState.renderUpdateButton(selectedIds.isNotEmpty())
    }

    fun loadViewModels(ids: Map<Int, List<Long>>) {
        viewModels = DefaultLoadingComponentsData
            .fromIds(ids)
            .componentsMap
            .map { (textbook, components) -> textbook.toModel(components) }
            .map { book ->
                if (book.id in selectedIds) book.copy(isSelected = true) else book
            }
    }

    fun bindSelectionClicks(clicks: Observable<Pair<TextBookViewModel, Boolean>>) {
        // Clearing first drops any earlier click stream, so a rebound view does not count each
        // tick twice.
        disposables.clear()

        clicks
            .subscribe(::onSelectionChanged)
            .addTo(disposables)
    }

    fun showViewModels() {
        if (!::viewModels.isInitialized) {
            viewState.closeDialog()
            return
        }
        viewState.render(viewModels)
    }

    fun downloadSelected() {
        viewModels
            .filter { book -> book.id in selectedIds }
            .map { book -> book.id.toInt() to book.componentIds }
            .toMap()
            .let(DefaultLoadingComponentsData::fromIds)
            .let(downloaderFacade::processPendingLoads)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
