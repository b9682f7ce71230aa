/*
 * Shows a book's extra components as one of two children, a full panel and a collapsed bar, and
 * switches between them by visibility, with an optional scale and fade animation. Click handlers
 * set up at construction forward to nullable callback properties, so callers can set or replace
 * the callbacks at any time, and a null callback turns the click into a no-op. The id of the
 * visible child is saved with the superclass state in a Bundle and applied again on restore, which
 * hides every other child.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.ui.binding.BookExtraComponentsBinding
import ru.telralor.mes.R

class BookExtraComponentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: BookExtraComponentsBinding =
        BookExtraComponentsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Id of the child last restored as visible. It starts as the full panel.
     */
    private var visibleViewId = R.id.viewBookExtra
    private var animating = false

    /**
     * Setting the size updates both the full panel text, formatted through a string resource, and
     * the label of the collapsed bar, so the two always show the same value.
     */
    var componentSize: String = ""
        set(value) {
            field = value
            binding.viewBookExtra.tvExtrasSize.text =
                context.getString(R.string.extra_component_size, value)
            binding.viewBookExtraCollapsed.extrasSize.text = value
        }

    var downloadClickListener: (() -> Unit)? = null
    var expandClickListener: (() -> Unit)? = null
    var collapseClickListener: (() -> Unit)? = null

    fun hideLoadComponents(){
        binding.viewBookExtra.loadComponents.visibility = View.GONE
    }

    fun showLoadComponents(){
        binding.viewBookExtra.loadComponents.visibility = View.VISIBLE
    }

    init {

        binding.viewBookExtra.apply {
            loadComponents.setOnClickListener { downloadClickListener?.invoke() }
            closeButton.setOnClickListener { collapseClickListener?.invoke() }
        }
        binding.viewBookExtraCollapsed.root.setOnClickListener {
            expandClickListener?.invoke()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle written by onSaveInstanceState is unpacked. Any other state goes straight
        // to the superclass.
        if (state is Bundle) {
            // getInt yields 0 when the key is missing, and showChildOnly ignores that value too.
            visibleViewId = state.getInt("visibleView")
            if (visibleViewId != -1) {
                showChildOnly(visibleViewId)
            }
            super.onRestoreInstanceState(state.getParcelable("instanceState"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    private fun showChildOnly(viewId: Int) {
        // 0 and -1 are rejected because neither matches a real child id, and applying them would
        // hide every child.
        if (viewId == 0 || viewId == -1) return // no valid id

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Every child except the matching one is set to GONE, so exactly one child shows when
            // the id exists.
            child?.visibility = if (child?.id == viewId) View.VISIBLE else View.GONE
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return bundleOf(
            "instanceState" to super.onSaveInstanceState(),
            "visibleView" to getVisibleView()
        )
    }

    /**
     * The full panel is checked first, so it wins when both are visible. When neither is visible,
     * its id is still saved, so a restore then shows the full panel.
     */
    private fun getVisibleView(): Int {
        if (binding.viewBookExtra.root.visibility == View.VISIBLE) {
            return binding.viewBookExtra.root.id
        }
        if (binding.viewBookExtraCollapsed.root.visibility == View.VISIBLE) {
            return binding.viewBookExtraCollapsed.root.id
        }
        return R.id.viewBookExtra
    }

    fun setCollapsedState(collapsed: Boolean) {
        if (collapsed) collapse(true) else expand(true)
    }

    fun collapse(animate: Boolean = false) {
        animateVisibility(R.id.viewBookExtraCollapsed, R.id.viewBookExtra, animate)
    }

    fun expand(animate: Boolean = false) {
        animateVisibility(R.id.viewBookExtra, R.id.viewBookExtraCollapsed, animate)
    }

    private fun animateVisibility(showViewId: Int, hideViewId: Int, animate: Boolean) {
        if (animating && !animate) return


        // If no child has the id, findViewById returns null and that side is skipped.
        findViewById<View?>(showViewId)?.let { viewToShow ->
            if (!animate) {
                viewToShow.scaleX = 0f
                viewToShow.scaleY = 0f
                viewToShow.alpha = 0f
                viewToShow.animate()
                    .setDuration(ANIMATION_DURATION_MS)
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .withStartAction { viewToShow.visibility = View.VISIBLE }
                    .withEndAction {
                        animating = false
                    }
                    .start()
            } else {
                viewToShow.visibility = View.VISIBLE
            }
        }

        findViewById<View?>(hideViewId)?.let { viewToHide ->
            if (!animate) {
                // Only a child that is visible now gets animated out. A hidden child is left as it
                // is.
                if (viewToHide.visibility == View.VISIBLE) {
                    viewToHide.clearAnimation()
                    viewToHide.animate()
                        .setDuration(ANIMATION_DURATION_MS)
                        .scaleX(0f)
                        .scaleY(0f)
                        .alpha(0f)
                        .withEndAction {
                            animating = false
                            // GONE is applied only after the shrink and fade end, so the child
                            // stays laid out while it animates.
                            viewToHide.visibility = View.GONE
                        }
                        .start()
                }
            } else {
                viewToHide.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The show and hide animations share this duration, so they end together when both run at
         * once.
         */
        private const val ANIMATION_DURATION_MS = 200L
    }

}
