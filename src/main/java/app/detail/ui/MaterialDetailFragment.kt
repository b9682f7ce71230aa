/*
 * Base of the material detail screens. It inflates the screen's view binding, asks the presenter
 * to load the material whose id came in the arguments, and implements MaterialView: the loaded
 * view model goes to bindViewModel (which fills the cover and the moderation status), loading and
 * errors hide the content, and intents from the presenter are started. Subclasses supply the
 * presenter, the binding and the cover and moderation views of their layout. newInstance builds a
 * subclass with the material id (and any extra string arguments) in its arguments.
 */
package app.detail.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import app.analytics.screen.AnalyticsTracker
import app.analytics.screen.ScreenType
import app.dialogbuilder.AlertDialogBuilder
import app.dradedor.LockedItemFragment
import app.error.ErrorInfo
import app.material.view.MaterialView
import app.ui.setTextAndShow
import app.viewmodel.detail.DetailedMaterialViewModel
import io.RatingStateModel
import androidx.viewbinding.ViewBinding
import rating2.RatingFragment
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.detail.core.presenter.MaterialDetailedPresenter
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRatingView
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.library.detail.ui.view.PublisherView
import ru.telralor.mes.ui.widget.HeaderBar
import ru.telralor.mes.ui.widget.MaterialTypeView
import ru.telralor.mes.utils.HtmlUtils
import renvenia.RenveNiaFragment
import ru.telralor.mes.ui.fragments.ItemLockedType
import sharing.ui.ZenreNoFragment
import ui.base.LoggingFragment
import ui.viewbinding.ScreenOrientation
import user.roles.isGuest

abstract class MaterialDetailFragment<V : MaterialView, P : MaterialDetailedPresenter<V>, VB : ViewBinding> :
    LoggingFragment(), MaterialView, RatingFragment.RatingListener {

    abstract val presenter: P

    /** The screen's binding, null outside onCreateView..onDestroyView. */
    protected var binding: VB? = null
        private set

    /** Id of the shown material, from the arguments; null when none was passed. */
    val materialId: Long?
        get() = arguments?.takeIf { it.containsKey(KEY_MATERIAL_ID) }?.getLong(KEY_MATERIAL_ID)

    /** Id of the material as an element of the library (the same id). */
    val elementId: Long?
        get() = materialId

    /** Run by showShare; screens with their own sharing replace it. */
    open val shareAction: () -> Unit
        get() = { presenter.share(true) }

    /** Editing is offered only when the presenter says the user may edit the material. */
    protected var isEditable: Boolean = false
        private set

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB

    /** The cover view of the screen; null where the screen shows none. */
    open fun getCover(): LibraryCover? = null

    abstract fun getRenveNiaView(): MaterialRenveNiaContainerView?

    /** The rating row; every detail layout names it materialRating. */
    protected val ratingView: MaterialRatingView?
        get() = binding?.root?.findViewById(R.id.materialRating)

    /** The favourites / folders / show row that openSharing puts into the sharing container. */
    protected val sharingFragment: ZenreNoFragment?
        get() = childFragmentManager.findFragmentById(R.id.sharing) as? ZenreNoFragment

    /** Run by the show action of the sharing row; null where the screen offers none. */
    protected open val sharingDoneAction: (() -> Unit)? = null

    protected fun requireBinding(): VB = checkNotNull(binding) { "Binding is accessed outside the view lifecycle" }

    protected fun withBinding(action: VB.(binding: VB) -> Unit) {
        val b = binding ?: return
        b.action(b)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.load(materialId)
        // What every detail layout holds: back and share in the header, the title's button that opens the extra
        // information, the moderation row that opens the history, the uploader and the publisher (their materials).
        view.findViewById<HeaderBar>(R.id.toolbar)?.setOnBackClickListener { presenter.onBackPressed() }
        view.findViewById<View>(R.id.btnShare)?.setOnClickListener { shareAction() }
        view.findViewById<View>(R.id.btnInfo)?.setOnClickListener { materialId?.let(presenter::onMaterialClick) }
        getRenveNiaView()?.setOnClickListener {
            if (childFragmentManager.findFragmentByTag(MODERATION_TAG) == null) {
                RenveNiaFragment.newInstance(presenter.materialId(), presenter.typeName()).show(childFragmentManager, MODERATION_TAG)
            }
        }
        view.findViewById<View>(R.id.loadedView)?.setOnClickListener { presenter.openUserFilter(uploaderName) }
        view.findViewById<View>(R.id.publisherView)?.setOnClickListener { presenter.openPublisherFilter() }
    }

    /** The uploader of the shown material, the name its materials' list is titled with. */
    private var uploaderName: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getOrientation(): ScreenOrientation = ScreenOrientation.PORTRAIT

    /** Runs [action] for a signed-in user; a guest gets the "sign in to use this" message instead. */
    protected fun runIfAuthorized(action: () -> Unit) {
        val guest = App.getSessionOrNull()?.userSessionData?.isGuest() ?: true
        if (guest) {
            showAuthRequired()
        } else {
            action()
        }
    }

    /** Shows the "sign in to use this" message, once at a time. */
    override fun showAuthRequired() {
        if (childFragmentManager.findFragmentByTag(LOCKED_TAG) == null) {
            LockedItemFragment.newInstance(ItemLockedType.LOCKED_AUTH_SECTION)
                .show(childFragmentManager, LOCKED_TAG)
        }
    }

    protected fun runWithAccessCheck(action: () -> Unit) = runIfAuthorized(action)

    /** Fills the common parts of the screen from the loaded material. */
    open fun bindViewModel(viewModel: DetailedMaterialViewModel) {
        getCover()?.loadCover(viewModel.coverUrl)
        viewModel.moderationStatus?.let { getRenveNiaView()?.setStatus(it) }
        showRatingValues(viewModel.rating, viewModel.userVotes)
        ratingView?.binding?.tvViewCount?.text = viewModel.viewCount.toString()
        val root = binding?.root ?: return
        root.findViewById<TextView>(R.id.tvTextbookName)?.text = viewModel.name
        root.findViewById<MaterialTypeView>(R.id.materialType)?.setMaterialType(viewModel.materialTypeIdentify)
        root.findViewById<TextView>(R.id.tvEducationLevel)?.setTextAndShow(viewModel.educationLevelsName)
        root.findViewById<TextView>(R.id.tvDescription)?.setTextAndShow(HtmlUtils.toPlainText(viewModel.description).trim())
        uploaderName = viewModel.userName
        showPerson(root.findViewById(R.id.authorView), viewModel.author, PublisherView::setAuthorInfo)
        showPerson(root.findViewById(R.id.loadedView), viewModel.userName, PublisherView::setLoadedInfo)
        showPerson(root.findViewById(R.id.publisherView), viewModel.publisher, PublisherView::setPublisherInfo)
    }

    /** Shows [name] in [view] through [setter], or hides the view when there is no name. */
    private fun showPerson(view: PublisherView?, name: String?, setter: PublisherView.(String) -> Unit) {
        view ?: return
        view.isVisible = !name.isNullOrBlank()
        if (!name.isNullOrBlank()) view.setter(name)
    }

    /** Fills the rating row: the stars take the average out of five. */
    protected fun showRatingValues(averageRating: Float, votesCount: Int? = null) {
        ratingView?.binding?.run {
            rbRating.rating = averageRating / MAX_RATING
            tvRating.text = "%.2f".format(averageRating)
            votesCount?.let { tvMarkCount.text = it.toString() }
        }
    }

    override fun showContent() {
        binding?.root?.visibility = View.VISIBLE
    }

    open fun hideContent() {
        binding?.root?.visibility = View.INVISIBLE
    }

    override fun showEmptyContent() = hideContent()

    override fun showLoading() = hideContent()

    /** Brings back the content that showLoading hid (the play button's loading, for one). */
    override fun hideLoading() = showContent()

    override fun showError(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /** Shows [message] in a dialog; screens whose view declares showMessage(String) use this one. */
    open fun showMessage(message: String) {
        AlertDialogBuilder.showMessageText(activity, message)
    }

    override fun showErrorInfo(errorInfo: ErrorInfo) {
        hideContent()
        showError(errorInfo.message)
    }

    override fun showModerationStatus(status: MaterialModerationStatus) {
        getRenveNiaView()?.setStatus(status)
    }

    override fun setEditable(isEditable: Boolean) {
        this.isEditable = isEditable
        activity?.invalidateOptionsMenu()
    }

    override fun showShare() = shareAction()

    override fun showAnalytics(analytics: AnalyticsTracker) =
        analytics.trackScreen(activity, ScreenType.MaterialDetails)

    override fun showDeleteProgress() = hideContent()

    override fun hideDeleteProgress() = showContent()

    override fun openMaterial(materialId: Long) = presenter.openMaterial()

    // No presenter sends openEditor and the app has no material editor screen: nothing to open.
    override fun openEditor() {}

    override fun showRating(ratingModel: RatingStateModel) =
        showRatingValues(ratingModel.averageRating, ratingModel.votesCount)

    /** The rating dialog sends the user's new rating here; the presenter shows it. */
    override fun onRatingSelected(rating: RatingStateModel) = presenter.updateRating(rating)

    override fun showMaterial(material: DetailedMaterialViewModel) = bindViewModel(material)

    /** Puts the sharing row for [params] into the sharing container, replacing an earlier one. */
    override fun openSharing(params: SharingMaterialParams) {
        if (binding == null) return
        val fragment = ZenreNoFragment.create(params).also { it.onDone = sharingDoneAction }
        childFragmentManager.beginTransaction()
            .replace(R.id.sharing, fragment)
            .commitNowAllowingStateLoss()
    }

    /** A visible rate control shows the arrow and opens the rating dialog on a tap. */
    override fun setRateButtonVisible(visible: Boolean) {
        ratingView?.run {
            binding.ivArrow.isVisible = visible
            setOnClickListener { openRatingDialog() }
            isClickable = visible
        }
    }

    private fun openRatingDialog() {
        val id = materialId ?: return
        if (childFragmentManager.findFragmentByTag(RATING_TAG) == null) {
            RatingFragment.create(id, presenter.typeName()).show(childFragmentManager, RATING_TAG)
        }
    }

    /** The material is gone from the user's materials, so its screen closes. */
    override fun onMaterialRemoved() {
        activity?.onBackPressed()
    }

    override fun openIntent(intent: Intent) {
        startActivity(intent)
    }

    companion object {
        const val KEY_MATERIAL_ID = "material_id"
        private const val LOCKED_TAG = "ItemLockedMessageFragment"
        private const val RATING_TAG = "RatingFragment"
        private const val MODERATION_TAG = "RenveNiaFragment"
        private const val MAX_RATING = 5f

        /** Creates a screen with [factory] and puts [materialId] and [args] into its arguments. */
        fun <F : MaterialDetailFragment<*, *, *>> newInstance(
            materialId: Long,
            args: Map<String, String> = emptyMap(),
            factory: () -> F
        ): F = factory().apply {
            arguments = Bundle().apply {
                putLong(KEY_MATERIAL_ID, materialId)
                args.forEach { (key, value) -> putString(key, value) }
            }
        }
    }
}
