/*
 * Puts a PieChart into the given container and feeds it sectors. Sectors can grow from zero to
 * their values in a short animation (on by default); the detailed mode separates the sectors with
 * dividers; the background (not-seen) colour fills the part of the circle that no sector covers.
 */
package chart

import android.animation.ValueAnimator
import android.view.ViewGroup
import ru.telralor.mes.ui.lessons.views.PieChart

class PieChartPresenter(container: ViewGroup) {

    private val chart = PieChart(container.context, null)
    private var animated = true
    private var animator: ValueAnimator? = null

    init {
        container.removeAllViews()
        container.addView(
            chart,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun setAnimated(animated: Boolean): PieChartPresenter {
        this.animated = animated
        return this
    }

    fun setBackgroundColor(color: Int): PieChartPresenter {
        chart.setDiagramBackgroundColor(color)
        return this
    }

    /**
     * Detailed charts show a divider between sectors; the summary chart is one solid arc.
     */
    fun setDetailed(detailed: Boolean): PieChartPresenter {
        chart.setShowDividers(detailed)
        return this
    }

    fun setSectors(sectors: List<PieChart.Sector>) {
        animator?.cancel()
        if (!animated || sectors.isEmpty()) {
            chart.setData(sectors)
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                chart.setData(sectors.map { PieChart.Sector(it.value * fraction, it.color) })
            }
            start()
        }
    }

    fun clear() {
        animator?.cancel()
        chart.setData(emptyList())
    }

    private companion object {
        const val ANIMATION_DURATION = 400L
    }
}
