/*
 * The overrides calculateDistanceToFinalSnap, calculateScrollDistance and findSnapView, called by
 * the base class LinearSnapHelper, choose the view to snap to, the distance
 * to move it and a fling target. Each axis gets one OrientationHelper, created on first use and cached in a
 * field. findSnapView sets the snapping flag whenever it finds a view, and the scroll listener registered in
 * attachToRecyclerView reads that flag to decide whether to report a position. It must run first, since it sets isRtl
 * and registers the listener.
 */
package app.ui.snap

import android.view.Gravity
import android.view.View
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper

/**
 * Snaps RecyclerView items to the given gravity and reports the snapped position
 * to the listener once scrolling has stopped.
 */
class CenterSnapHelper(private val gravity: Int, private val listener: OnSnapPositionListener? = null) : LinearSnapHelper() {

	/**
	 * calculateScrollDistance reads these fields directly, so it returns zeros until
	 * calculateDistanceToFinalSnap or findSnapView has created the helper for
	 * its axis.
	 */
	private var horizontalHelper: OrientationHelper? = null
	private var verticalHelper: OrientationHelper? = null
	/**
	 * Only set in attachToRecyclerView, and only for START or END gravity, so it stays false for vertical snapping.
	 */
	private var isRtl = false
	/**
	 * Set by findSnapView when a snap view is found, and cleared on SETTLING or after an IDLE report.
	 */
	private var snapping = false
	private var scroller: Scroller? = null
	/**
	 * Zero means not yet computed; once calculateScrollDistance sets it, it is never recomputed, even if the layout size
	 * changes.
	 */
	private var maxFlingDistance = 0

	private fun createHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
		if (horizontalHelper == null) horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
		return horizontalHelper
	}

	private fun createVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
		if (verticalHelper == null) verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
		return verticalHelper
	}

	/**
	 * In RTL with fromEnd false this hands off to distanceToEnd with fromEnd true, and that call
	 * then takes the else branch, so the two methods never recurse back and forth.
	 */
	private fun distanceToStart(targetView: View, helper: OrientationHelper?, fromEnd: Boolean): Int {
		return when {
			helper == null -> 0
			isRtl && !fromEnd -> distanceToEnd(targetView, helper, true)
			else -> helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding()
		}
	}

	private fun distanceToEnd(targetView: View, helper: OrientationHelper?, fromEnd: Boolean): Int {
		return when {
			helper == null -> 0
			isRtl && !fromEnd -> distanceToStart(targetView, helper, true)
			else -> helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
		}
	}

	/**
	 * Picks the view at findLastVisibleItemPosition() if more than half of it is counted by rate. For
	 * example, with getDecoratedMeasurement()=200 and getTotalSpace()-getDecoratedStart()=150, rate is 0.75 and that view is returned. Otherwise it returns the view
	 * before it, and returns null whenever findFirstCompletelyVisibleItemPosition() is 0.
	 */
	private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper?): View? {
		if (helper == null) return null
		if (layoutManager is LinearLayoutManager) {
			val position = layoutManager.findLastVisibleItemPosition()
			if (position == -1) return null
			val startView = layoutManager.findViewByPosition(position)
			val rate = if (isRtl) helper.getDecoratedEnd(startView) / helper.getDecoratedMeasurement(startView).toFloat()
			else (helper.getTotalSpace() - helper.getDecoratedStart(startView)) / helper.getDecoratedMeasurement(startView).toFloat()
			val isLastItem = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
			return when {
				rate > 0.5f && !isLastItem -> startView
				!isLastItem -> layoutManager.findViewByPosition(position - 1)
				else -> null
			}
		}
		return null
	}

	/**
	 * Mirror of findStartView. It needs a non-null helper because of the !! calls. For example,
	 * with findFirstVisibleItemPosition()=4 and getDecoratedEnd()/getDecoratedMeasurement()=60/200,
	 * rate is 0.3, so unless findLastCompletelyVisibleItemPosition() is the final index the view at
	 * position 5 is returned.
	 */
	private fun findEndView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper?): View? {
		if (layoutManager is LinearLayoutManager) {
			val position = layoutManager.findFirstVisibleItemPosition()
			if (position == -1) return null
			val endView = layoutManager.findViewByPosition(position)
			val rate = if (isRtl) (helper!!.getTotalSpace() - helper.getDecoratedStart(endView)) / helper.getDecoratedMeasurement(endView).toFloat()
			else helper!!.getDecoratedEnd(endView) / helper.getDecoratedMeasurement(endView).toFloat()
			val isLastItem = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
			return when {
				rate > 0.5f && !isLastItem -> endView
				!isLastItem -> layoutManager.findViewByPosition(position + 1)
				else -> null
			}
		}
		return null
	}

	private val scrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			// Because SETTLING clears the flag, an IDLE report happens only if findSnapView runs again after
			// settling.
			if (newState == RecyclerView.SCROLL_STATE_SETTLING) snapping = false
			if (newState == RecyclerView.SCROLL_STATE_IDLE && snapping && listener != null) {
				val pos = getSnapPosition(recyclerView)
				if (pos != RecyclerView.NO_POSITION) listener.onSnapPositionChanged(pos)
				snapping = false
			}
		}
	}

	/**
	 * START and TOP read findFirstCompletelyVisibleItemPosition(), END and BOTTOM read
	 * findLastCompletelyVisibleItemPosition(). Other gravities and non-linear managers
	 * yield NO_POSITION, which the listener drops.
	 */
	private fun getSnapPosition(view: RecyclerView): Int {
		val layoutManager = view.layoutManager
		return if (layoutManager is LinearLayoutManager) {
			if (gravity == Gravity.START || gravity == Gravity.TOP) layoutManager.findFirstCompletelyVisibleItemPosition()
			else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) layoutManager.findLastCompletelyVisibleItemPosition()
			else RecyclerView.NO_POSITION
		} else RecyclerView.NO_POSITION
	}

	override fun attachToRecyclerView(recyclerView: RecyclerView?) {
		if (recyclerView != null) {
			if (gravity == Gravity.START || gravity == Gravity.END)
				isRtl = recyclerView.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
			// The listener is handed to addOnScrollListener only when someone will receive the
			// callbacks.
			if (listener != null) recyclerView.addOnScrollListener(scrollListener)
			scroller = Scroller(recyclerView.context)
		}
		super.attachToRecyclerView(recyclerView)
	}

	/**
	 * Returns the x and y distances; an axis is 0 when the layout manager cannot scroll along it. START and TOP use
	 * distanceToEnd, and the other gravities use distanceToStart.
	 */
	override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
		val out = IntArray(2)
		if (layoutManager.canScrollHorizontally()) {
			out[0] = if (gravity == Gravity.START) distanceToEnd(targetView, createHorizontalHelper(layoutManager), false)
			else distanceToStart(targetView, createHorizontalHelper(layoutManager), false)
		} else out[0] = 0
		if (layoutManager.canScrollVertically()) {
			out[1] = if (gravity == Gravity.TOP) distanceToEnd(targetView, createVerticalHelper(layoutManager), false)
			else distanceToStart(targetView, createVerticalHelper(layoutManager), false)
		} else out[1] = 0
		return out
	}

	override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {

		val out = IntArray(2)
		// The axis comes from the gravity alone.
		val helper = if (gravity == Gravity.START || gravity == Gravity.END) horizontalHelper else verticalHelper

		if (helper == null) return out
		// The bound is half of getEndAfterPadding() minus getStartAfterPadding(), fixed on the first call.
		if (maxFlingDistance == 0) maxFlingDistance = (helper.getEndAfterPadding() - helper.getStartAfterPadding()) / 2

		// Limit the fling to maxFlingDistance in both directions
		scroller?.fling(0, 0, velocityX, velocityY, -maxFlingDistance, maxFlingDistance, -maxFlingDistance, maxFlingDistance)
		out[0] = scroller?.finalX ?: 0
		out[1] = scroller?.finalY ?: 0

		return out
	}

	/**
	 * TOP and START look for an end view, while BOTTOM and END look for a start view. Any other
	 * gravity, such as CENTER, yields null.
	 */
	override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
		var snapView: View? = null
		if (layoutManager is LinearLayoutManager) {
			when {
				gravity == Gravity.TOP -> {
					val helper = createVerticalHelper(layoutManager)
					snapView = findEndView(layoutManager, helper)
				}
				gravity == Gravity.BOTTOM -> {
					val helper = createVerticalHelper(layoutManager)
					snapView = findStartView(layoutManager, helper)
				}
				gravity == Gravity.START -> {
					val helper = createHorizontalHelper(layoutManager)
					snapView = findEndView(layoutManager, helper)
				}
				gravity == Gravity.END -> {
					val helper = createHorizontalHelper(layoutManager)
					snapView = findStartView(layoutManager, helper)
				}
			}
		}
		snapping = snapView != null
		return snapView
	}

	interface OnSnapPositionListener {
		/**
		 * Receives the position from getSnapPosition, never NO_POSITION.
		 */
		fun onSnapPositionChanged(position: Int)
	}
}
