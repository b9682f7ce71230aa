/*
 * Drives the screen for a single book's details as the Moxy view for BookDetailedPresenter,
 * turning presenter calls into changes to toolbar buttons, the cover play button, a download
 * progress bar and a lazily inflated panel of extra components. User taps are sent back to the
 * presenter, so each round trip runs view click to presenter to a view method here. Choosing a
 * read mode also runs through the fragment result API: showReadModeChooser opens the dialog on the
 * parent fragment manager, and onFragmentResult gets its answer under the same key registered in
 * onCreate. The binding exists only while the view is alive, so view methods use safe calls or
 * withBinding and do nothing otherwise.
 */
package app.detail.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import app.dialogbuilder.AlertDialogBuilder
import app.material.view.MaterialDetailView
import app.model.book.TextBook
import app.ui.binding.BookDetailedBinding
import bookcontents.BookContentsFragment
import app.dradedor.LockedItemFragment
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.ContentActivity
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.detail.core.presenter.BookDetailedPresenter
import ru.telralor.mes.library.detail.ui.view.BookExtraComponentsView
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.library.detail.ui.view.ProgressViewController
import ru.telralor.mes.ui.fragments.ItemLockedType
import ru.telralor.mes.web.ui.WebActivity
import upload.UploadState
import app.view.ViewUtils

class BookDetailFragment : MaterialDetailFragment<MaterialDetailView, BookDetailedPresenter, BookDetailedBinding>(),
    MaterialDetailView, FragmentResultListener {

    /**
     * Stays null until showExtraComponents inflates the stub, and is cleared in onDestroyView;
     * while it is null, collapse, expand, reset and hide do nothing.
     */
    private var extraComponentsView: BookExtraComponentsView? = null

    /**
     * Moxy keys the presenter by this tag, and the lambda asks the session component for an
     * instance only when Moxy has to create a new presenter.
     */
    override val presenter: BookDetailedPresenter by MoxyKtxDelegate(
        mvpDelegate,
        BookDetailedPresenter::class.java.name + ".presenter"
    ) {
        App.getSessionComponent().bookDetailedPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as lifecycle owner, so results survive view
        // recreation; the key must equal the one checked in onFragmentResult.
        parentFragmentManager.setFragmentResultListener("ChooseBookReadModeDialog", this, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withBinding {
            materialCover.setPlayClickListener { presenter.onReadClick() }
            toolbarContainer.btnDownload.setOnClickListener { presenter.loadBook() }
            toolbarContainer.btnDelete.setOnClickListener { presenter.confirmDelete() }
        }
        // Runs after super.onViewCreated so the binding is present; the cancel listener then
        // routes to the presenter.
        setupProgressCancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The inflated panel belonged to the destroyed view tree, so the next view must inflate
        // its own from the new stub.
        extraComponentsView = null
    }

    override fun collapseExtraComponents() {
        extraComponentsView?.collapse()
    }

    override fun showLoadComponents() {
        extraComponentsView?.showLoadComponents()
    }

    override fun expandExtraComponents() {
        extraComponentsView?.expand()
    }

    override fun showExtraComponents(size: String, isExpanded: Boolean) {
        withBinding {
            materialComponentsContainer.visibility = View.VISIBLE
            // A ViewStub can inflate only once, so the reference doubles as the "already inflated"
            // flag; if the result is not a BookExtraComponentsView, the safe cast leaves it null.
            if (extraComponentsView == null) {
                val stub = extraComponentsStub.inflate()
                extraComponentsView = stub as? BookExtraComponentsView
                extraComponentsView?.setCollapsedState(isExpanded)
                extraComponentsView?.downloadClickListener = { presenter.downloadAll() }
                extraComponentsView?.collapseClickListener = { presenter.collapseExtraComponents() }
                extraComponentsView?.expandClickListener = { presenter.expandExtraComponents() }
            }
            // Visibility and size are set on every call, so a panel hidden by hideContent shows
            // again with the new size.
            extraComponentsView?.visibility = View.VISIBLE
            extraComponentsView?.componentSize = size
        }
    }

    override fun hideContent() {
        super.hideContent()
        // Besides the base class's hiding, the extras panel and the contents button are hidden
        // too.
        extraComponentsView?.visibility = View.GONE
        binding?.bookContentsButton?.visibility = View.GONE
    }

    override fun getCover(): LibraryCover? = binding?.materialCover

    override fun showReadModeChooser() {
        // The tag check stops a second read-mode dialog from stacking on top of one already shown
        // or restored by the fragment manager.
        if (parentFragmentManager.findFragmentByTag("READ_MODE_KEY") == null) {
            ChooseBookReadModeDialog.newInstance()
                .show(parentFragmentManager, "READ_MODE_KEY")
        }
    }

    override fun openFiction(url: String, isA3Platform: Boolean) {
        WebActivity.startActivity(requireContext(), url, true, isA3Platform)
    }

    override fun showPlayButton() {
        getCover()?.showPlayButton()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "ChooseBookReadModeDialog") {
            // The chosen mode is read out of the result bundle by the dialog's own helper and
            // passed straight to the presenter.
            presenter.onMainButtonClick(ChooseBookReadModeDialog.getResult(result))
        }
    }

    override fun getRenveNiaView(): MaterialRenveNiaContainerView? = binding?.renveNia

    override fun confirmDelete(withExtras: Boolean) {
        // Only the positive button reaches the presenter; the message changes when the book has
        // extra components to remove with it.
        AlertDialogBuilder.create(context) {
            this
                .useDefaultNegative()
                .setPositiveButtonListener(R.string.delete) { _, _ -> presenter.deleteComponents() }
                .setMessageRes(if (withExtras) R.string.remove_book_with_extras else R.string.remove_book)
        }
    }

    override fun showProgressValue(progress: Float) {
        withBinding {
            ViewUtils.setVisible(materialComponentsContainer, true)
            ViewUtils.setVisible(downloadProgress, true)
            // The float goes unchanged into UploadState.InProgress, so its scale is whatever the
            // presenter sends.
            downloadProgress.setProgressStatus(UploadState.InProgress(progress))
        }
    }

    private fun hidePlayButton() {
        getCover()?.hidePlayButton()
    }

    private fun setupProgressCancel() {
        binding?.downloadProgress?.setOnCancelListener(object : ProgressViewController.OnCancelListener {
            override fun onCancel() {
                presenter.confirmDelete()
            }
        })
    }

    override fun hidePlayDownloadAndDeleteButtons() {
        // Hides the play button and both the download and delete buttons, since showNoComponent
        // hides both.
        hidePlayButton()
        showNoComponent()
    }

    override fun hideProgress() {
        binding?.downloadProgress?.let { ViewUtils.setVisible(it, false) }
    }

    override fun enableUpdate() {
        withBinding {
            toolbarContainer.btnDownload.visibility = View.VISIBLE
            toolbarContainer.btnDelete.visibility = View.VISIBLE
        }
    }

    override fun openDatf(textBook: TextBook) {
        // When openBookActivity returns false, the presenter is asked to load the book instead.
        if (!ContentActivity.openBookActivity(activity, textBook)) {
            presenter.loadBook()
        }
    }

    override fun showNoComponent() {
        binding?.toolbarContainer?.btnDownload?.visibility = View.GONE
        hideDeleteButton()
    }

    override fun hideLoadComponents() {
        extraComponentsView?.hideLoadComponents()
    }

    private fun hideDeleteButton() {
        binding?.toolbarContainer?.btnDelete?.visibility = View.GONE
    }

    override fun enableDelete() {
        binding?.toolbarContainer?.btnDelete?.visibility = View.VISIBLE
    }

    /**
     * Shows download while forcing delete off, the reverse of enableDelete, which leaves
     * download untouched.
     */
    override fun showDownload() {
        binding?.toolbarContainer?.btnDownload?.visibility = View.VISIBLE
        hideDeleteButton()
    }

    private fun hideDownloadButton() {
        binding?.toolbarContainer?.btnDownload?.visibility = View.GONE
    }

    override fun showProgress() {
        withBinding {
            ViewUtils.setVisible(materialComponentsContainer, true)
            ViewUtils.setVisible(downloadProgress, true)
            // The Idle state is what this screen uses for a bar with no known percentage.
            downloadProgress.setProgressStatus(UploadState.Idle)
        }
    }

    override fun setBookContentsShown(isContentsAvailable: Boolean) {
        withBinding {
            bookContentsButton.visibility = View.VISIBLE
            // The contents button always becomes visible; only its divider depends on
            // isContentsAvailable.
            bookContentsDivider.visibility = if (isContentsAvailable) View.VISIBLE else View.GONE
        }
    }

    override fun showTextbookLockedMessage(isAMos: Boolean) {
        // Uses the child fragment manager, unlike the read-mode dialog, so the tag lookup only
        // sees dialogs owned by this fragment.
        if (childFragmentManager.findFragmentByTag("ItemLockedMessageFragment") == null) {
            LockedItemFragment.newInstance(
                if (isAMos) {
                    ItemLockedType.LOCKED_MOS_USER
                } else {
                    ItemLockedType.LOCKED_AUTH_SECTION
                }
            ).show(childFragmentManager, "ItemLockedMessageFragment")
        }
    }

    override fun enableReadBook() {
        binding?.materialCover?.showPlayButton()
        hideDownloadButton()
        hideDownloadButton()
    }

    override fun updateBookContentsTitle(title: Int) {
        // Resolved once, so the click lambda reuses the same text as the button title.
        val titleText = getString(title)
        withBinding {
            bookContentsButton.title = titleText
            bookContentsButton.setOnClickListener {
                // When the fragment is detached, fragmentManager is null and the tap does nothing;
                // a missing elementId is sent as -1L.
                fragmentManager?.let { fm ->
                    BookContentsFragment.newInstance(titleText, elementId ?: -1L).show(fm, "TocDialogFragment")
                }
            }
        }
    }

    override fun updateDownloadProgress(shown: Int, total: Int, progress: Float, isPostProcessing: Boolean) {
        // With isPostProcessing true the status becomes the post-processing text in parentheses,
        // otherwise empty; for shown 3 and total 10 the format string gets 3, 10 and that status.
        val loadingStatus = if (isPostProcessing) {
            "(" + resources.getString(R.string.download_postprocessing) + ")"
        } else {
            ""
        }
        val loadedText = resources.getString(R.string.material_library_loaded_of_total, shown, total, loadingStatus)
        withBinding {
            downloadProgress.setProgressStatus(UploadState.Failed(progress, loadedText))
        }
    }

    override fun hideDownloadProgress() = hideProgress()

    // showError shows a toast that goes away by itself, so there is nothing left to hide.
    override fun hideError() {}

    override fun showViewCount(count: Int) {
        ratingView?.binding?.tvViewCount?.text = count.toString()
    }

    /** The user's own vote is shown by the rating dialog; isEditable says whether they may rate. */
    override fun showVotes(user: Int, count: Int, rating: Float, isEditable: Boolean) {
        showRatingValues(rating, count)
        setRateButtonVisible(isEditable)
    }

    override fun showRating(rating: Float) = showRatingValues(rating)

    override fun setFavoriteState(favorite: Boolean) {
        sharingFragment?.showAddedToFavorite(favorite)
    }

    override fun showFileName(filename: String, isSameMimeType: Boolean) {
        binding?.bookContentsButton?.title = filename
    }

    override fun showDownloadButton() = showDownload()

    override fun showDownloadProgress() = showProgress()

    override fun showPreview() = showPlayButton()

    override fun hideExtras() {
        extraComponentsView?.visibility = View.GONE
    }

    override fun showDetails() {
        binding?.materialContainer?.visibility = View.VISIBLE
    }

    override fun hideDetails() {
        binding?.materialContainer?.visibility = View.GONE
    }

    override fun showMaterialContent() = showContent()

    override fun openFile() = presenter.onReadClick()

    override fun openTextBook(book: TextBook) = openDatf(book)

    override fun openReader() = presenter.onReadClick()

    override fun setDownloadEnabled(enabled: Boolean) {
        binding?.toolbarContainer?.btnDownload?.isEnabled = enabled
    }

    override fun setPlaying(playing: Boolean) {
        getCover()?.setVisibilityPlay(!playing)
    }

    override fun showMessage(message: String, isSuccess: Boolean) = showMessage(message)

    override fun showDownloadComplete() = enableReadBook()

    companion object {
        /**
         * The id and a factory lambda go to the base class's newInstance, which builds the
         * fragment.
         */
        fun newInstance(id: Long): BookDetailFragment =
            MaterialDetailFragment.newInstance(id) { BookDetailFragment() }
    }

    /**
     * False is passed whatever attachToRoot holds, because the fragment framework attaches the
     * returned root view itself.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): BookDetailedBinding = BookDetailedBinding.inflate(inflater, container, false)

}
