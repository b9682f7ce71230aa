/*
 * Feeds an expandable list in which each group is a variant of the current lesson stage and each
 * child is one question in that variant. Counts and data are read from the CurrentStageAware
 * holder on every call, so with no current stage the list is empty.
 */
package app.lessons.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import ru.telralor.mes.R
import ru.telralor.mes.model.DorreTro

class ChildListAdapter(private val aware: DorreTro.CurrentStageAware) : BaseExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosition: Int): String {

        // Returns the question path at this position, or an empty string when there is no stage.
        return aware.currentStage?.getQuestionPath(groupPosition, childPosition) ?: ""

    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids repeat across groups, and the adapter reports that it has no stable ids.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        // Reuses convertView when one is given and inflates the row only otherwise.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_child_list_mobile, parent, false)
        val textView = view.findViewById<TextView>(R.id.item_child_textView)
        // The label shows the 1-based question number, so position 0 appears as 1. The path itself
        // is not shown.
        val text = String.format(context.getString(R.string.question_number_mobile), childPosition + 1)
        textView.text = text
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {

        return aware.currentStage?.getQuestionCountFor(groupPosition) ?: 0

    }

    override fun getGroup(groupPosition: Int): Map<Int, String> {

        // Returns the variant's question paths keyed by Int, or an empty map when there is no
        // stage.
        return aware.currentStage?.getQuestionPaths(groupPosition) ?: emptyMap()

    }

    override fun getGroupCount(): Int {
        return aware.currentStage?.variantsCount ?: 0
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_title_child_list_mobile, parent, false)
        view?.apply {

            findViewById<TextView>(R.id.item_title_child_textView).apply {
                // Group labels show the 1-based variant number.
                val text = String.format(context.getString(R.string.variant), groupPosition + 1)
                this.text = text
            }

        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
