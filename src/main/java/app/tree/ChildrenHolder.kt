/*
 * Keeps one ChildrenInfo tied to one child index. It hands that value back only while the
 * inherited TimedCache reports it fresh and the requested index matches. setChildrenInfo restarts
 * the timer through touch, while addChild only rebuilds the stored value.
 */
package app.tree

import app.child.Child
import app.child.ChildrenInfo
import cache.TimedCache

class ChildrenHolder : TimedCache() {

    private var childrenInfo : ChildrenInfo? = null

    private var childIndex : Int = 0

    private fun update(index: Int, childrenInfo: ChildrenInfo?, touchTimer: Boolean) {
        this.childIndex      = index
        this.childrenInfo    = childrenInfo
        if (touchTimer) {
            touch()
        }
    }

    fun addChild(child: Child) {
        val currentChildrenInfo = this.childrenInfo
        if (currentChildrenInfo != null) {
            // Builds a new ChildrenInfo from the child and the current children with the timer
            // left untouched, so freshness is unchanged; if nothing was stored yet, the child is
            // dropped.
            update(this.childIndex, ChildrenInfo(child, currentChildrenInfo.children), false)
        }
    }

    fun getChildrenInfo(index: Int) : ChildrenInfo? {
        return if (this.isFresh() && this.childIndex == index) childrenInfo else null
    }

    fun setChildrenInfo(index: Int, childrenInfo: ChildrenInfo) {
        update(index, childrenInfo, true)
    }
}
