/*
 * Hosts an EPUB reader screen: it shows the passive view for a presenter that owns the reading
 * state and calls back into this activity to update the page, the progress bar, the title and the
 * side drawer. The drawer shows one of three lazily built lists (table of contents, glossary,
 * chapters) in a single RecyclerView, and a tapped row in any of them goes back to the presenter
 * through openChapter. Page content goes to the EpubFragment in the content container, which is
 * looked up again on each call. The drawer, tab group, search widget and buttons get their
 * listeners in bindViews during onCreate, and the drawer listener is removed in onDestroy.
 */
package ru.telralor.mes.book_content.epub.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.androidx.AppNavigator
import moxy.ktx.moxyPresenter
import app.list.DividerAdapter
import app.list.ListItemAdapter
import app.list.TextItemAdapter
import epub.book.BookEntry
import app.ui.binding.EpubLayoutBinding
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.epub.model.BookInfo
import ru.telralor.mes.book_content.epub.ui.widget.ToggleWidgetView
import ru.telralor.mes.utils.UiUtils
import app.di6.MesRouterDelegate
import ui.helpers.isEllipsized
import app.view.ViewUtils
import app.view.ext.hideKeyboardFromActivity
import app.dialogbuilder.AlertDialogBuilder
import app.selection2.SingleSelectAdapter
import app.base.BaseBindingActivity
import reader.PagerView
import reader.book.ValueListener
import io.reactivex.disposables.CompositeDisposable
import app.di4.injectSingleton
import ru.telralor.mes.R

class EpubActivity : BaseBindingActivity<EpubLayoutBinding>(),
    PagerView, ValueListener {

    override fun inflateBinding(inflater: LayoutInflater) =
        EpubLayoutBinding.inflate(inflater)

    private val disposables = CompositeDisposable()

    /**
     * Attached to contentRouter in onResumeFragments and detached in onPause, so it is attached
     * only while the activity is resumed.
     */
    private val navigator: MesRouterDelegate by injectSingleton { mesRouterDelegate }

    private val contentRouter by lazy {
        AppNavigator(this, R.id.contentFragment)
    }

    /**
     * The three list adapters are built on first use, and each is reused every time its list is
     * shown again.
     */
    private val tocAdapter by lazy {
        newTocAdapter()
    }
    private val glossaryAdapter by lazy {
        newGlossaryAdapter()
    }
    private val chapterAdapter by lazy {
        newChapterAdapter()
    }

    private val presenter by moxyPresenter {
        App.getSessionComponent().epubBookPresenter
    }

    /**
     * Runs from the tab group's checked-change listener. The chapters panel is hidden before the
     * presenter is asked for the new tab's content. An id with no branch only hides the panel.
     */
    private fun selectTabInternal(selectedId: Int) {
        hideTitleBar()
        when (selectedId) {
            R.id.rbIndex -> presenter.showGlossary()
            R.id.rbFav -> {
                presenter.showFavorites()
            }
            R.id.rbToc -> {
                presenter.showContents()
            }
            R.id.rbPath -> {
                presenter.showPath()
            }
        }
    }

    /**
     * Does nothing when no table-of-contents row is selected. The scroll is posted so that it runs
     * after the list's pending layout, and it puts the row 20 pixels below the top. For example, a
     * selected row at index 5 ends up as the first visible row, just under the top edge.
     */
    override fun scrollToSelectedEntry() {
        val selected = tocAdapter.getCurrentItem()
        if (selected != null) {
            withBinding {
                val position = tocAdapter.indexOfItem(selected)
                epubContentDrawer.recyclerView.post {
                    (epubContentDrawer.recyclerView.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(position, 20)
                }
            }
        }
    }

    override fun showTableContent(tocList: List<BookEntry>) {
        showAdapter(tocAdapter)
        tocAdapter.submitList(tocList)
    }

    override fun showGlossaryContent(glossaryList: List<BookEntry>) {
        showAdapter(glossaryAdapter)
        glossaryAdapter.submitList(glossaryList)
    }

    override fun showPage() {
        findContentFragment()?.showContent()
    }

    /**
     * Selection only applies if the drawer's current adapter is a SingleSelectAdapter. Otherwise
     * the call is skipped.
     */
    override fun highlightEntry(channel: BookEntry) {
        withBinding {
            (epubContentDrawer.recyclerView.adapter as? SingleSelectAdapter<*>)?.select(channel)
        }
    }

    override fun clearHighlight() {
        withBinding {
            (epubContentDrawer.recyclerView.adapter as? SingleSelectAdapter<*>)?.clearSelection()
        }
    }

    override fun setTocButtonVisible(visible: Boolean) {
        withBinding { ViewUtils.setVisible(epubContentDrawer.rbToc, visible) }
    }

    override fun setGlossaryButtonVisible(visible: Boolean) {
        withBinding { ViewUtils.setVisible(epubContentDrawer.rbIndex, visible) }
    }

    override fun setInitialZoom(value: Int) {
        withBinding { seeker.setValue(value) }
    }

    /**
     * The float zoom is truncated to an int before it goes to the settings panel, so 42.9
     * shows as 42.
     */
    override fun displayZoom(zoom: Float) {
        withBinding { seeker.setValue(zoom.toInt()) }
    }

    override fun showBookProgress(progress: Int) {
        withBinding {
            bookProgress.isVisible = true
            bookProgress.progress = progress
        }
    }

    /**
     * Makes the chapters panel visible, switches the drawer to its chapters layout and puts the
     * chapter list into the shared RecyclerView.
     */
    override fun selectFavoritePage() {
        withBinding {
            epubContentDrawer.favoriteLayout.isVisible = true

            showContent3()
            showAdapter(chapterAdapter)
        }
    }

    override fun hideBookProgress() {
        withBinding { bookProgress.isVisible = false }
    }

    override fun selectTocPage() {
        showAdapter(tocAdapter)
    }

    override fun selectPathPage() {
        showAdapter(tocAdapter)
    }

    override fun selectGlossaryPage() {
        showAdapter(glossaryAdapter)
    }

    override fun toggleZoomPanel() {
        withBinding { seeker.toggle() }
    }

    /**
     * Hides the list and shows the stub with a message. The next showAdapter call reverses both.
     */
    override fun showNothingFound() {
        withBinding {
            epubContentDrawer.recyclerView.isVisible = false
            epubContentDrawer.emptyDataStub.show(getString(R.string.nothing_found))
        }
    }

    override fun showExitConfirmation() {
        confirmExit()
    }

    /**
     * Clears the query, then hides the keyboard on a later frame through the root layout's message
     * queue.
     */
    override fun clearSearch() {
        withBinding {
            epubContentDrawer.searchContainer.clearQuery()
            root.post { this@EpubActivity.hideKeyboardFromActivity() }
        }
    }

    override fun onValueChanged(value: Float) {
        presenter.onZoomChanged(value)
    }

    /**
     * The short title is always updated. The expanded title widget gets the text only when it is
     * fully shown (visible with alpha exactly 1), so it is not touched while it fades in or out.
     */
    override fun showTitle(title: String) {
        withBinding {
            tvTitleToc.text = title

            if (titleWidget.isVisible && titleWidget.alpha == 1f) {
                titleWidget.updateTitle(title)
            }
        }
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun setNextButtonEnabled(enabled: Boolean) {
        withBinding {
            btnNext.isEnabled = enabled
        }
    }

    override fun setPrevButtonEnabled(enabled: Boolean) {
        withBinding { btnPrev.isEnabled = enabled }
    }

    override fun setZoom(zoom: Int) {
        findContentFragment()?.setZoom(zoom)
    }

    override fun loadPage(pathToFile: String) {
        findContentFragment()?.loadUrl(pathToFile)
    }

    /**
     * Nothing to show while a page loads: the page itself stays hidden until it is ready.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
        findContentFragment()?.onReady()
    }

    /**
     * Back is handled in priority order. An open drawer is closed first, then a visible search
     * view is hidden, and only then is exit confirmation asked for.
     */
    override fun onBackPressed() {
        if (getBinding()?.drawerLayout?.isDrawerOpen(Gravity.START) == true) {
            closeDrawer()
        } else if (getBinding()?.searchView?.root?.isShown == true) {
            getBinding()?.searchView?.root?.let { ViewUtils.setVisible(it, false) }
        } else {
            confirmExit()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops setup early when isRedirecting reports true, so views are not bound and no book is
        // opened.
        if (isRedirecting) {
            return
        }
        bindViews()
        // The book is opened only on a fresh start, not after re-creation. Checking rbToc here
        // fires the listener bindViews just set, which makes the presenter show the contents. That
        // is why bindViews must run first.
        if (savedInstanceState == null) {
            // The page goes into the content container before the book opens, so the presenter's first page finds it.
            supportFragmentManager.beginTransaction().replace(R.id.contentFragment, EpubFragment()).commitNow()
            // The key must match the one written by createIntent.
            val bookInfo = intent.getParcelableExtra<BookInfo>("book_info_key")
            presenter.openBook(bookInfo)
            getBinding()?.epubContentDrawer?.groupContent?.check(R.id.rbToc)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in bindViews.
        withBinding { drawerLayout.removeDrawerListener(drawerListener) }
    }

    override fun onPause() {
        navigator.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigator.setNavigator(contentRouter)
    }

    override fun onStop() {
        super.onStop()

        disposables.clear()
    }

    private fun newTocAdapter(): DividerAdapter {
        return DividerAdapter(this::openChapter)
    }

    private fun newGlossaryAdapter(): ListItemAdapter {
        return ListItemAdapter(this::openChapter)
    }

    private fun newChapterAdapter(): TextItemAdapter {
        return TextItemAdapter(this::openChapter)
    }

    /**
     * Shared click handler for all three adapters.
     */
    private fun openChapter(bookEntry: BookEntry) {
        presenter.selectItem(bookEntry)
    }

    private fun toggleDrawer() {
        if (getBinding()?.drawerLayout?.isDrawerOpen(Gravity.START) == true) {
            closeDrawer()
        } else {
            openDrawer()
        }
    }

    /**
     * Returns null when the content container holds no fragment or one of another type, and then
     * the page-level calls that use it do nothing.
     */
    private fun findContentFragment(): EpubFragment? {
        return supportFragmentManager.findFragmentById(R.id.contentFragment) as? EpubFragment
    }

    /**
     * Shows the chapters layout in the drawer and hides the tab and search layouts.
     */
    private fun showContent3() {
        withBinding {
            epubContentDrawer.favoriteLayout.isVisible = true
            epubContentDrawer.groupContent.isVisible = false
            epubContentDrawer.searchContainer.isVisible = false
        }
    }

    private fun bindViews() {
        withBinding {
            epubContentDrawer.groupContent.setOnCheckedChangeListener { _, checkedId ->
                selectTabInternal(checkedId)
            }
            drawerLayout.addDrawerListener(drawerListener)
            // Hands the settings panel's value stream to the presenter.
            presenter.observeSeekerProgress(seeker.valueChanges())
            epubContentDrawer.searchContainer.queryChangedListener = { query ->
                presenter.search(query)
            }
            epubContentDrawer.searchContainer.binding.searchInput.setHint(R.string.search)
            btnExit.setOnClickListener { presenter.onExitClick() }

            btnMenu.setOnClickListener { toggleDrawer() }
            btnPrev.setOnClickListener { presenter.goPrevious() }
            btnZoom.setOnClickListener { presenter.onSettingsClick() }
            btnNext.setOnClickListener { presenter.goNext() }

            // The callback switches the short title off while the expanded widget is shown and
            // matches its alpha during the animation.
            titleWidget.setupAnimationVisible(widgetListener)

            // a shortened title is shown in full by the title widget
            tvTitleToc.setOnClickListener {
                if (isEllipsized(tvTitleToc)) {
                    titleWidget.showTitle(tvTitleToc.text.toString())
                }
            }
        }
    }

    /**
     * Hides the empty-state stub and shows the list. A LinearLayoutManager is set only the first
     * time, because the later swaps replace just the adapter.
     */
    private fun showAdapter(adapter: RecyclerView.Adapter<*>?) {
        withBinding {
            with(epubContentDrawer) {
                emptyDataStub.isVisible = false
                recyclerView.isVisible = true
                if (recyclerView.layoutManager == null) {
                    recyclerView.layoutManager = LinearLayoutManager(this@EpubActivity)
                }
                recyclerView.adapter = adapter
            }
        }
    }

    private val widgetListener = object: ToggleWidgetView.AnimationCallback {
        override fun onShow() {
            withBinding { tvTitleToc.isVisible = false }
        }

        override fun onHide() {
            withBinding { tvTitleToc.isVisible = true }
        }

        override fun onAlphaChanged(alpha: Float) {
            withBinding { tvTitleToc.alpha = alpha }
        }
    }

    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {

        // Any drag or state change of the drawer closes an open settings panel before the
        // presenter gets the drawer's open flag and new state.
        override fun onDrawerStateChanged(newState: Int) {
            super.onDrawerStateChanged(newState)
            withBinding {
                if (seeker.isWidgetShown()) {
                    seeker.fadeOut()
                }
                presenter.onScrollStateChanged(drawerLayout.isOpen, newState)
            }
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            // the content follows the drawer as it slides out
            withBinding {
                // The content moves by the drawer's visible width. For example, a 300-pixel drawer
                // at offset 0.5 shifts the content by 150 pixels. The drawer is brought to the
                // front and layout is requested so it stays drawn above the moved content.
                contentView.translationX = slideOffset * drawerView.width
                drawerLayout.bringChildToFront(drawerView)
                drawerLayout.requestLayout()
            }
        }
    }

    private fun closeDrawer() {
        withBinding { drawerLayout.closeDrawer(Gravity.START) }
    }

    private fun openDrawer() {
        withBinding { drawerLayout.openDrawer(Gravity.START) }
    }

    /**
     * The presenter's close runs only from the positive button's listener.
     */
    private fun confirmExit() {
        showExitDialog { _, _ -> presenter.close() }
    }

    private fun showExitDialog(onYesAction: (DialogInterface, Int) -> Unit) {
        AlertDialogBuilder(this)
            .setPositiveButtonListener(R.string.yes, onYesAction)
            .setNegativeButton(R.string.no)
            .setMessageRes(R.string.perform_exit_book)

    }

    fun isNextEnabled(): Boolean = presenter.hasNext()

    fun isPrevEnabled(): Boolean = presenter.hasPrevious()

    fun goToPreviousPage() = presenter.goPrevious()
    fun goToNextPage() = presenter.goNext()

    private fun hideTitleBar() {
        withBinding { epubContentDrawer.favoriteLayout.isGone = true }
    }

    companion object {

        /**
         * Builds the launch intent with the BookInfo under the same key that onCreate reads.
         */
        fun createIntent(context: Context, bookInfo: BookInfo): Intent {
            return Intent(context, EpubActivity::class.java)
                .putExtra("book_info_key", bookInfo)
        }
    }
}
