/*
 * Shows ChildInfo rows with a name and, for selected children who are not absent, a formatted
 * variant label. The adapter keeps its own copy of the items. replaceItems and updateItem change
 * that copy, refresh the rows and then report the assignment state through onEmptyChanged. Row
 * taps and variant-label taps go to separate callbacks.
 */
package ui.variants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recyclerview.ext.findViewByIdLazy
import ru.telralor.mes.R
import ru.telralor.mes.model.ChildInfo
import ru.telralor.mes.utils.UiUtils
import app.view.ViewUtils

internal class VariantsAdapter(
        context: Context,
        items: List<ChildInfo>,
        private val onItemClick: ((Int, ChildInfo) -> Unit)?,
        private val onVariantClick: ((Int, ChildInfo) -> Unit)?,
        private val onEmptyChanged: ((Boolean) -> Unit)?
) : RecyclerView.Adapter<VariantsAdapter.ViewHolder>() {

    /**
     * Copied, so replaceItems and updateItem never change the caller's list.
     */
    private val items: ArrayList<ChildInfo> = ArrayList(items)
    private val inflater = LayoutInflater.from(context)
    private val resources = context.resources
    /**
     * The tablet check runs once here, while layoutId checks again each time a holder is created.
     */
    private val variantFormat: String = if (UiUtils.isTablet())
        resources.getString(R.string.variant_tablet) else resources.getString(R.string.variant)

    private val layoutId: Int get() = if (UiUtils.isTablet())
        R.layout.item_student_distribution_tablet else R.layout.item_student_distribution

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.child.name

        // Otherwise the label is cleared and hidden, so a recycled holder shows no old variant.
        // For example, a selected, present child with variant 3 shows variantFormat filled with 3.
        if (item.isSelected && !item.isAbsent) {
            holder.variantView.text = String.format(variantFormat, item.variant)
            holder.variantLayout?.let { ViewUtils.setVisible(it, true) }
        } else {
            holder.variantView.text = ""
            holder.variantLayout?.let { ViewUtils.setVisible(it, false) }
        }

        // Absent children's rows are disabled, so their row taps are not delivered.
        holder.view.isEnabled = !item.isAbsent
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = inflater.inflate(layoutId, parent, false)
        return ViewHolder(itemView)
    }

    fun replaceItems(items: List<ChildInfo>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * index must already exist in items, because ArrayList.set replaces an element and never
     * appends one.
     */
    fun updateItem(item: ChildInfo, index: Int) {
        this.items[index] = item
        notifyItemChanged(index)
        updateEmptyState()
    }

    private fun notifyItemClick(view: View, holder: ViewHolder) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        onItemClick?.invoke(position, items[position])
    }

    private fun notifyVariantClick(view: View, holder: ViewHolder) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        onVariantClick?.invoke(position, items[position])
    }

    // Reports whether every child has a variant assigned.
    private fun updateEmptyState() {
        // On an empty list, none returns true, so the callback receives true. Items with variants
        // [2, 0] give false.
        if (onEmptyChanged == null)
            return
        val allAssigned = items.none { it.variant == 0 }
        onEmptyChanged?.invoke(allAssigned)
    }

    internal inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val nameView: TextView by findViewByIdLazy(R.id.tvName)
        val variantView: TextView by findViewByIdLazy(R.id.tvVariant)
        /**
         * Null when the inflated layout has no variantTabletLayout view.
         */
        var variantLayout: FrameLayout? = view.findViewById(R.id.variantTabletLayout)
            private set

        /**
         * Listeners are attached once per holder. They read adapterPosition only when clicked, so
         * callbacks get the row's current index, not the index it had at bind time.
         */
        init {
            view.setOnClickListener { notifyItemClick(it, this) }
            variantView.setOnClickListener { notifyVariantClick(it, this) }
        }
    }
}
