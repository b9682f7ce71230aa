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
import android.widget.Toast
import app.analytics.screen.AnalyticsTracker
import app.dialogbuilder.AlertDialogBuilder
import app.dradedor.LockedItemFragment
import app.error.ErrorInfo
import app.material.view.MaterialView
import app.viewmodel.detail.DetailedMaterialViewModel
import io.RatingStateModel
import androidx.viewbinding.ViewBinding
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus
import ru.telralor.mes.library.detail.core.presenter.MaterialDetailedPresenter
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams
import ru.telralor.mes.library.detail.ui.view.LibraryCover
import ru.telralor.mes.library.detail.ui.view.MaterialRenveNiaContainerView
import ru.telralor.mes.ui.fragments.ItemLockedType
import ui.base.LoggingFragment
import ui.viewbinding.ScreenOrientation
import user.roles.isGuest

abstract class MaterialDetailFragment<V : MaterialView, P : MaterialDetailedPresenter<V>, VB : ViewBinding> :
    LoggingFragment(), MaterialView {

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
    }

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
    }

    override fun showContent() {
        binding?.root?.visibility = View.VISIBLE
    }

    open fun hideContent() {
        binding?.root?.visibility = View.INVISIBLE
    }

    override fun showEmptyContent() = hideContent()

    override fun showLoading() = hideContent()

    override fun hideLoading() {}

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

    override fun showAnalytics(analytics: AnalyticsTracker) {}

    override fun showDeleteProgress() = hideContent()

    override fun hideDeleteProgress() = showContent()

    override fun openMaterial(materialId: Long) {}

    override fun openEditor() {}

    override fun showRating(ratingModel: RatingStateModel) {}

    override fun showMaterial(material: DetailedMaterialViewModel) = bindViewModel(material)

    override fun openSharing(params: SharingMaterialParams) {}

    /** Screens whose layout has a rate control show or hide it here. */
    override fun setRateButtonVisible(visible: Boolean) {}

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
