/*
 * The overrides c, d and h, called by the base class p_2, choose the view to snap to, the distance
 * to move it and a fling target. Each axis gets one u helper, created on first use and cached in a
 * field. h sets the snapping flag whenever it finds a view, and the scroll listener registered in
 * b reads that flag to decide whether to report a position. b must run first, since it sets isRtl
 * and registers the listener.
 */
package app.ui.snap

import android.view.Gravity
import android.view.View
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.p_2
import androidx.recyclerview.widget.u

/**
 * Snaps RecyclerView items to the given gravity and reports the snapped position
 * to the listener once scrolling has stopped.
 */
class CenterSnapHelper(private val gravity: Int, private val listener: OnSnapPositionListener? = null) : p_2() {

	/**
	 * d reads these fields directly, so it returns zeros until c or h has created the helper for
	 * its axis.
	 */
	private var horizontalHelper: u? = null
	private var verticalHelper: u? = null
	/**
	 * Only set in b, and only for START or END gravity, so it stays false for vertical snapping.
	 */
	private var isRtl = false
	/**
	 * Set by h when a snap view is found, and cleared on SETTLING or after an IDLE report.
	 */
	private var snapping = false
	private var scroller: Scroller? = null
	/**
	 * Zero means not yet computed; once d sets it, it is never recomputed, even if the layout size
	 * changes.
	 */
	private var maxFlingDistance = 0

	private fun createHorizontalHelper(layoutManager: RecyclerView.p_2): u? {
		if (horizontalHelper == null) horizontalHelper = u.a(layoutManager)
		return horizontalHelper
	}

	private fun createVerticalHelper(layoutManager: RecyclerView.p_2): u? {
		if (verticalHelper == null) verticalHelper = u.c(layoutManager)
		return verticalHelper
	}

	/**
	 * In RTL with fromEnd false this hands off to distanceToEnd with fromEnd true, and that call
	 * then takes the else branch, so the two methods never recurse back and forth.
	 */
	private fun distanceToStart(targetView: View, helper: u?, fromEnd: Boolean): Int {
		return when {
			helper == null -> 0
			isRtl && !fromEnd -> distanceToEnd(targetView, helper, true)
			else -> helper.d(targetView) - helper.i()
		}
	}

	private fun distanceToEnd(targetView: View, helper: u?, fromEnd: Boolean): Int {
		return when {
			helper == null -> 0
			isRtl && !fromEnd -> distanceToStart(targetView, helper, true)
			else -> helper.g(targetView) - helper.m()
		}
	}

	/**
	 * Picks the view at a2() if more than half of it is counted by rate. For example, with e()=200
	 * and n()-g()=150, rate is 0.75 and that view is returned. Otherwise it returns the view
	 * before it, and returns null whenever T1() is 0.
	 */
	private fun findStartView(layoutManager: RecyclerView.p_2, helper: u?): View? {
		if (helper == null) return null
		if (layoutManager is LinearLayoutManager) {
			val position = layoutManager.a2()
			if (position == -1) return null
			val startView = layoutManager.C(position)
			val rate = if (isRtl) helper.d(startView) / helper.e(startView).toFloat()
			else (helper.n() - helper.g(startView)) / helper.e(startView).toFloat()
			val isLastItem = layoutManager.T1() == 0
			return when {
				rate > 0.5f && !isLastItem -> startView
				!isLastItem -> layoutManager.C(position - 1)
				else -> null
			}
		}
		return null
	}

	/**
	 * Mirror of findStartView. It needs a non-null helper because of the !! calls. For example,
	 * with X1()=4 and d()/e()=60/200, rate is 0.3, so unless Y1() is the final index the view at
	 * position 5 is returned.
	 */
	private fun findEndView(layoutManager: RecyclerView.p_2, helper: u?): View? {
		if (layoutManager is LinearLayoutManager) {
			val position = layoutManager.X1()
			if (position == -1) return null
			val endView = layoutManager.C(position)
			val rate = if (isRtl) (helper!!.n() - helper.g(endView)) / helper.e(endView).toFloat()
			else helper!!.d(endView) / helper.e(endView).toFloat()
			val isLastItem = layoutManager.Y1() == layoutManager.Y() - 1
			return when {
				rate > 0.5f && !isLastItem -> endView
				!isLastItem -> layoutManager.C(position + 1)
				else -> null
			}
		}
		return null
	}

	private val scrollListener = object : RecyclerView.u() {
		override fun a(recyclerView: RecyclerView, newState: Int) {
			super.a(recyclerView, newState)
			// Because SETTLING clears the flag, an IDLE report happens only if h runs again after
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
	 * START and TOP read T1(), END and BOTTOM read Y1(). Other gravities and non-linear managers
	 * yield NO_POSITION, which the listener drops.
	 */
	private fun getSnapPosition(view: RecyclerView): Int {
		val layoutManager = view.layoutManager
		return if (layoutManager is LinearLayoutManager) {
			if (gravity == Gravity.START || gravity == Gravity.TOP) layoutManager.T1()
			else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) layoutManager.Y1()
			else RecyclerView.NO_POSITION
		} else RecyclerView.NO_POSITION
	}

	override fun b(recyclerView: RecyclerView?) {
		if (recyclerView != null) {
			if (gravity == Gravity.START || gravity == Gravity.END)
				isRtl = recyclerView.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
			// The listener is handed to recyclerView.k only when someone will receive the
			// callbacks.
			if (listener != null) recyclerView.k(scrollListener)
		}
		super.b(recyclerView)
	}

	/**
	 * Returns the x and y distances; an axis is 0 when k() or l() is false. START and TOP use
	 * distanceToEnd, and the other gravities use distanceToStart.
	 */
	override fun c(layoutManager: RecyclerView.p_2, targetView: View): IntArray {
		val out = IntArray(2)
		if (layoutManager.k()) {
			out[0] = if (gravity == Gravity.START) distanceToEnd(targetView, createHorizontalHelper(layoutManager), false)
			else distanceToStart(targetView, createHorizontalHelper(layoutManager), false)
		} else out[0] = 0
		if (layoutManager.l()) {
			out[1] = if (gravity == Gravity.TOP) distanceToEnd(targetView, createVerticalHelper(layoutManager), false)
			else distanceToStart(targetView, createVerticalHelper(layoutManager), false)
		} else out[1] = 0
		return out
	}

	override fun d(velocityX: Int, velocityY: Int): IntArray {

		val out = IntArray(2)
		// The axis comes from the gravity alone.
		val helper = if (gravity == Gravity.START || gravity == Gravity.END) horizontalHelper else verticalHelper

		if (helper == null) return out
		// The bound is half of i() minus m(), fixed on the first call.
		if (maxFlingDistance == 0) maxFlingDistance = (helper.i() - helper.m()) / 2

		// Limit the fling to maxFlingDistance in both directions
		scroller?.fling(0, 0, velocityX, velocityY, -maxFlingDistance, maxFlingDistance, 0, 0)
		out[0] = scroller?.finalX ?: 0
		out[1] = scroller?.finalY ?: 0

		return out
	}

	/**
	 * TOP and START look for an end view, while BOTTOM and END look for a start view. Any other
	 * gravity, such as CENTER, yields null.
	 */
	override fun h(layoutManager: RecyclerView.p_2): View? {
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
