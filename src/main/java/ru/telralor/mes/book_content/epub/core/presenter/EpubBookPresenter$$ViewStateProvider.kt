/*
 * Supplies Moxy with a new ReaderViewState for EpubBookPresenter, which records the reader's
 * PagerView commands and replays them to EpubActivity.
 */
package ru.telralor.mes.book_content.epub.core.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import reader.ReaderViewState

// Moxy finds this provider by the "$$ViewStateProvider" suffix of the presenter's class name
class `EpubBookPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ReaderViewState()
    }
}
