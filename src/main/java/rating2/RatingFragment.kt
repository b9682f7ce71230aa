/*
 * Bottom-sheet dialog that shows per-star counts for one resource and lets the user pick a 1–5
 * star rating. create stores the resource id and type in the arguments, and onViewCreated reads
 * them back to ask the presenter to load. The presenter then drives the sheet through the view
 * callbacks, and each star tap goes back to it through updateRating.
 */
package rating2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog2.DialogView
import app.ui.binding.RatingDialogBinding
import app.ui.showViewText
import io.RatingStateModel
import moxy.ktx.MoxyKtxDelegate
import rating.RatingViewModel
import ru.telralor.mes.app.App
import ru.telralor.mes.library.rating.core.presenter.RatingPresenter
import ui.viewbinding.BaseViewBindingBottomSheet

class RatingFragment : BaseViewBindingBottomSheet<RatingDialogBinding>(), DialogView {

    companion object {
        /**
         * Both keys must match the ones read in onViewCreated; Bundle(2) only sizes the bundle for
         * these two entries.
         */
        fun create(resourceId: Long, resourceType: String): RatingFragment {
            return RatingFragment().apply {
                arguments = Bundle(2).apply {
                    putLong("Element resource id", resourceId)
                    putString("RESOURCE_TYPE", resourceType)
                }
            }
        }
    }

    override fun closeWithResult(newRating: RatingStateModel) {
        // The sheet is dismissed before anyone is notified; the host activity and the parent
        // fragment each get the same rating if they implement RatingListener.
        dismiss()
        (activity as? RatingListener)?.onRatingSelected(newRating)
        (parentFragment as? RatingListener)?.onRatingSelected(newRating)
    }

    override fun showLoading() {
        // INVISIBLE rather than GONE keeps the container's space, so the sheet keeps its size
        // while loading.
        binding?.ratingContainer?.visibility = View.INVISIBLE
        binding?.ratingLoading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.ratingContainer?.visibility = View.VISIBLE
        binding?.ratingLoading?.visibility = View.INVISIBLE
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): RatingDialogBinding {
        // Always inflates detached, ignoring attachToParent.
        return RatingDialogBinding.inflate(inflater, container, false)
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        binding?.dialogView?.setOnCloseClickListener { dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle both values are null; a bundle without the id key gives 0 from
        // getLong.
        val resourceId = arguments?.getLong("Element resource id")
        val resourceType = arguments?.getString("RESOURCE_TYPE")
        presenter.loadRating(resourceId, resourceType)
    }

    /**
     * Created through mvpDelegate and keyed by the class-name tag; the lambda supplies the
     * instance.
     */
    private val presenter: RatingPresenter by MoxyKtxDelegate(
        mvpDelegate,
        "${RatingPresenter::class.java.name}.presenter"
    ) {
        App.getSessionComponent().ratingPresenter
    }

    override fun showRateButton() {
        binding?.ratingContainer?.isEnabled = false
    }

    override fun showError(errorMessage: String) {
        // Skipped once the view is gone.
        view?.also { it.showViewText(errorMessage) }
    }

    override fun close() {
        dismiss()
    }

    /**
     * Selects every star up to rating: for 3, stars 1–3 are selected and 4–5 cleared, 0 clears
     * all, and above 5 selects all. A null viewModel only redraws.
     */
    private fun setRating(rating: Int, viewModel: RatingViewModel?) {
        withBinding {
            star1.isSelected = rating >= 1
            star2.isSelected = rating >= 2
            star3.isSelected = rating >= 3
            star4.isSelected = rating >= 4
            star5.isSelected = rating >= 5
            if (viewModel != null) {
                presenter.updateRating(rating, viewModel)
            }
        }
    }

    override fun render(viewModel: RatingViewModel) {
        withBinding {
            label1.text = viewModel.one.toString()
            label2.text = viewModel.two.toString()
            label3.text = viewModel.three.toString()
            label4.text = viewModel.four.toString()
            label5.text = viewModel.five.toString()
            // Passing null shows the stored rating without calling updateRating; toInt truncates.
            setRating(viewModel.lastRating.toInt(), null)
            // Each listener captures this viewModel, so taps report against the model last shown.
            star1.setOnClickListener { setRating(1, viewModel) }
            star2.setOnClickListener { setRating(2, viewModel) }
            star3.setOnClickListener { setRating(3, viewModel) }
            star4.setOnClickListener { setRating(4, viewModel) }
            star5.setOnClickListener { setRating(5, viewModel) }
        }
    }

    /**
     * Implemented by the host activity or parent fragment to receive the submitted rating.
     */
    interface RatingListener {
        fun onRatingSelected(rating: RatingStateModel)
    }
}
