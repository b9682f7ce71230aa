/*
 * A collapsible container that shows an optional header text from XML, with one inner child view
 * from the layout file below it, and a show-all switcher that toggles between a fixed collapsed
 * height and wrap content. init reads the attributes and wires the toggle. onFinishInflate picks
 * the inner child, anchors it under the header, and moves the switcher and its shadow to the end
 * of the child list. The first onLayout applies the collapsed state once layout params exist, and
 * every layout afterwards hides the switcher while the inner view already fits. The isCollapsed
 * setter keeps height, shadow, label and switcher constraints in step.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds
import app.layout.DimenUtils

class MaterialInfoContainerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val shadowView: View
	private val infoTextView: TextView
	private val showAllSwitcher: View
	private val showAllSwitcherShadow: View
	private val showAllSwitcherText: TextView
	private var innerView: View? = null
	/**
	 * Starts collapsed at runtime but expanded in the layout editor. Every assignment re-applies
	 * the height, shadow, label and switcher position.
	 */
	private var isCollapsed: Boolean = !isInEditMode
		set(value) {
			field = value
			refreshCollapsedState()
		}

	/**
	 * The initial value of isCollapsed never runs its setter, so the first onLayout applies that
	 * state once, after layoutParams are set.
	 */
	private var firstLayout: Boolean = true
	private var collapseAllTextRes: Int = R.string.tv_watch_collapse_all_text
	private var showMoreTextRes: Int = R.string.show_more
	/**
	 * Height in pixels while collapsed. It comes from XML attribute 1, defaulting to
	 * DimenUtils.dpToPx(250).
	 */
	private val collapsedHeight: Int

	init {
		ViewGroup.inflate(context, R.layout.library_material_info_container, this)
		shadowView = findViewById(R.id.vShadow)
		infoTextView = findViewById(R.id.tvInfoContainer)
		showAllSwitcher = findViewById(R.id.showAllSwitcherContainer)
		showAllSwitcherShadow = findViewById(R.id.showAllSwitcherShadow)
		showAllSwitcherText = findViewById(R.id.showAllSwitcherText)

		// Attribute indices refer to positions within StyleableAttrIds.MaterialInfoContainerView
		val array: TypedArray =
			context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.MaterialInfoContainerView, defStyleAttr, 0)
		val text = array.getString(3).orEmpty()
		infoTextView.text = text
		// The header and its shadow are hidden when attribute 3 is missing or blank.
		val hasText = !text.isNullOrBlank()
		shadowView.visibility = if (hasText) View.VISIBLE else View.GONE
		infoTextView.visibility = if (hasText) View.VISIBLE else View.GONE

		collapseAllTextRes = array.getResourceId(
			0,
			R.string.tv_watch_collapse_all_text
		)
		showMoreTextRes = array.getResourceId(
			2,
			R.string.show_more
		)
		collapsedHeight = array.getDimensionPixelOffset(
			1,
			DimenUtils.dpToPx(250)
		)
		array.recycle()
		showAllSwitcher.visibility = View.VISIBLE
		// Each click flips isCollapsed, and its setter does the rest of the update.
		showAllSwitcher.setOnClickListener {
			isCollapsed = !isCollapsed
		}
		updateShowAllText()
	}

	private fun constrainInnerView(innerView: View) {
		val constraintSet = ConstraintSet()
		// The inner view keeps its own top margin. Its left, right and bottom margins are copied
		// from this container's margins, using 0 when the params are not MarginLayoutParams.
		val marginTop = (innerView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
		constraintSet.clone(this@MaterialInfoContainerView)
		// Any top constraint from XML is replaced, so the inner view always sits directly under
		// infoTextView.
		constraintSet.clear(innerView.id, TOP)
		constraintSet.connect(innerView.id, TOP, infoTextView.id, BOTTOM)
		constraintSet.applyTo(this@MaterialInfoContainerView)
		(innerView.layoutParams as? LayoutParams)?.setMargins(
			(this@MaterialInfoContainerView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
			marginTop,
			(this@MaterialInfoContainerView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
			(this@MaterialInfoContainerView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
		)
	}

	private fun constrainShowAllSwitcher() {
		val constraintSet = ConstraintSet()
		constraintSet.clone(this@MaterialInfoContainerView)

		// When collapsed, the switcher is pinned to the container's bottom edge. When expanded, it
		// follows the inner view's bottom; if there is no inner view, the expanded branch leaves
		// the constraints unchanged.
		if (isCollapsed) {
			constraintSet.connect(showAllSwitcher.id, BOTTOM, PARENT_ID, BOTTOM)
			constraintSet.clear(showAllSwitcher.id, TOP)
		} else {
			innerView?.let {
				constraintSet.connect(showAllSwitcher.id, TOP, it.id, BOTTOM)
				constraintSet.clear(showAllSwitcher.id, BOTTOM)
			}
		}

		constraintSet.applyTo(this@MaterialInfoContainerView)
	}

	private fun moveShowAllBelowInner() {
		// Removing and re-adding moves the shadow and the switcher to the end of the child list,
		// so they are drawn after, and on top of, the inner view.
		removeView(showAllSwitcherShadow)
		removeView(showAllSwitcher)
		addView(showAllSwitcherShadow)
		addView(showAllSwitcher)

		val constraintSet = ConstraintSet()
		constraintSet.clone(this@MaterialInfoContainerView)
		constraintSet.connect(
			showAllSwitcherShadow.id,
			BOTTOM,
			showAllSwitcher.id,
			TOP
		)
		constraintSet.applyTo(this@MaterialInfoContainerView)

		// Needs innerView to be set first, which onFinishInflate does before calling this.
		constrainShowAllSwitcher()
	}

	private fun refreshCollapsedState() {
		updateCollapsedState(isCollapsed)
		updateShowAllText()
		constrainShowAllSwitcher()
	}

	private fun updateCollapsedState(isCollapsed: Boolean) {
		showAllSwitcherShadow.visibility = if (isCollapsed) View.VISIBLE else View.GONE
		// Does nothing to the height while layoutParams is null.
		layoutParams?.height = if (isCollapsed) collapsedHeight else LayoutParams.WRAP_CONTENT
	}

	override fun onFinishInflate() {
		super.onFinishInflate()

		// Runs only when the XML supplies a qualifying child. Without one, the switcher keeps the
		// layout file's own constraints.
		findInnerView()?.let {
			this.innerView = it
			constrainInnerView(it)
			moveShowAllBelowInner()
		}
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		if (firstLayout) {
			firstLayout = false
			refreshCollapsedState()
		}
		updateShowAllVisibility()
	}

	private fun updateShowAllVisibility() {
		// Checked only while collapsed. Once expanded, the switcher stays visible so the user can
		// collapse again.
		if (!isCollapsed) return

		innerView?.also { innerView ->
			val containerHeight: Int = collapsedHeight - infoTextView.height
			val shouldShow = innerView.height > containerHeight ||
				innerView.height == collapsedHeight && layoutParams?.height != LayoutParams.WRAP_CONTENT

			showAllSwitcher.visibility = if (shouldShow) View.VISIBLE else View.GONE

			// isCollapsed stays true even when the switcher is hidden, so this check repeats on
			// every layout.
			updateCollapsedState(shouldShow)
		}
	}

	private fun findInnerView(): View? {
		// Any child whose tag differs from this string qualifies, and the first one in child order
		// wins. Every child that must not be picked therefore needs this tag.
		val notInnerTag = context.getString(R.string.tagInnerView)

		repeat(childCount) { index ->
			val view = getChildAt(index)
			if (view.tag != notInnerTag) {
				return view
			}
		}

		return null
	}

	private fun updateShowAllText() {
		// Shows showMoreTextRes while collapsed and collapseAllTextRes while expanded. Attributes
		// 2 and 0 can override them.
		showAllSwitcherText.text = context.getString(if (isCollapsed) showMoreTextRes else collapseAllTextRes)
	}
}
