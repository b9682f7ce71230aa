/*
 * Lists the book items of a lesson stage as numbered variants. Each row shows a title for tests,
 * how many students the item was added to, an optional show action and an arrow when rows are
 * clickable. bookItems and quantities are parallel lists: addItem and updateStage keep them the
 * same length, and updateQuantities overwrites the counts from per-item contact lists. The holder
 * layout is chosen by the tablet check, and both holders share BaseViewHolder.bind through
 * abstract view getters. registerModel and unregisterModel attach one observer that rebinds every
 * row on any model change, so calls should be paired with the same model.
 */
package lesson.teststages

import adapter.BaseViewHolder as BindingViewHolder
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.error.report.ErrorReporter
import app.ui.binding.ItemDorreTroTestBinding
import app.ui.binding.ItemDorreTroTestPreviewTabletBinding
import app.lesson.listener.NoOpLessonListener
import ru.telralor.mes.R
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.BroadcastInfo
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.utils.LessonContentTypes.DorreTroType
import ru.telralor.mes.utils.UiUtils

/**
 * Both listeners are optional. A null itemClickListener hides the arrow, and a null
 * showClickListener makes the show button do nothing.
 */
class DorreTroAdapter(context: Context,
                         val itemClickListener: ((Int, DorreTroBookItem) -> Unit)? = null,
                         val showClickListener: ((Int, DorreTroBookItem) -> Unit)? = null,
                         items: List<DorreTroBookItem> = ArrayList<DorreTroBookItem>()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when a row binds, so changing it needs a notify call before rows reflect it.
     */
    var answersVisible = false
    private var stage: DorreTro? = null

    private val bookItems = ArrayList<DorreTroBookItem>(items)
    /**
     * Holds one zero per initial item; index i holds the student count for bookItems[i].
     */
    private val quantities: ArrayList<Int> = ArrayList<Int>(List<Int>(
            items.size, { _ -> 0 }))

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val resources: Resources = context.resources

    fun addItem(item: DorreTroBookItem) {
        // The count list gets a matching zero so the lists stay aligned, and only the new last
        // position is notified.
        bookItems.add(item)
        quantities.add(0)
        notifyItemInserted(bookItems.size - 1)
    }

    fun updateStage(stage: DorreTro) {
        // The stage is stored even for homework, in which case the error is logged and the adapter
        // stays empty.
        this.stage = stage
        bookItems.clear()
        quantities.clear()
        if (stage.type == DorreTroType.HOMEWORK) {
            ErrorReporter.logError("Homework is not supported", "IN_LESSON")
        } else {
            bookItems.addAll(stage.dorreTroBookItems)
            // Counts start at zero until updateQuantities supplies them.
            quantities.addAll(stage.dorreTroBookItems.map { item -> 0 })
        }
        notifyDataSetChanged()
    }

    fun updateQuantities(contactList: List<List<Contact>>) {
        // A size mismatch drops the whole update. For example, 3 items and 2 contact lists change
        // nothing; otherwise each count becomes the size of the matching contact list.
        if (contactList.size != quantities.size) return
        for (i in 0..contactList.size - 1)
            quantities.set(i, contactList.get(i).size)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holders created below extend BaseViewHolder, so every row gets bound.
        if (holder is BaseViewHolder<*>) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is picked by device type, not by viewType, so all rows share one holder
        // class.
        return if (UiUtils.isTablet()) {
            val binding = ItemDorreTroTestPreviewTabletBinding.inflate(inflater, parent, false)
            LinearViewHolder(binding)
        } else {
            val binding = ItemDorreTroTestBinding.inflate(inflater, parent, false)
            ConstraintViewHolder(binding)
        }
    }

    /**
     * Returns null when the model is null. The same observer instance is used for both calls, so
     * unregistering removes what registering added.
     */
    fun registerModel(model: TeacherLessonModel?): Unit? = model?.registerObserver(observer)

    fun unregisterModel(model: TeacherLessonModel?): Unit? = model?.unregisterObserver(observer)

    override fun getItemCount(): Int = bookItems.size

    /**
     * Subclasses only supply their views; all row logic lives in bind.
     */
    abstract inner class BaseViewHolder<VB : ViewBinding>(override val binding: VB) : BindingViewHolder<VB>(binding) {


        abstract fun getArrowView(): View?
        abstract fun getRootView(): View
        abstract fun getTitleView(): TextView
        abstract fun getVariantView(): TextView
        abstract fun getStudentsAddedView(): TextView
        abstract fun getShowView(): TextView

        fun bind(position: Int) {
            // Both parallel lists are read at the same position, which relies on them having equal
            // length.
            val item = bookItems[position]
            val quantity = quantities[position]

            // The title is shown only for TEST material.
            getTitleView().visibility = if (item.materialType == DorreTroBookItem.MaterialType.TEST) View.VISIBLE else View.GONE
            getTitleView().text = item.bookItem.title
            // The variant number is the row position plus one, so position 0 shows variant 1.
            getVariantView().text = resources.getString(R.string.variant, position + 1)
            // The quantity both picks the plural form and fills the number, so 2 selects the form
            // for 2 and inserts 2.
            getStudentsAddedView().text = resources.getQuantityString(R.plurals.added_to_students_num,
                    quantity, quantity)

            getShowView().visibility = if (answersVisible) View.VISIBLE else View.GONE
            // The tablet holder returns null, so the safe call skips the arrow there.
            getArrowView()?.visibility = if (itemClickListener == null) View.GONE else View.VISIBLE
            // The listeners are set again on every bind, so they capture the current position and
            // item.
            getRootView().setOnClickListener { view -> onItemClicked(position, item, view) }
            getShowView().setOnClickListener{ view ->  onShowClicked(position, item, view) }
        }

        private fun onShowClicked(position: Int, item: DorreTroBookItem, view: View) {
            // Clicks are ignored while answersVisible is false.
            if (answersVisible) showClickListener?.invoke(position, item)
        }

        private fun onItemClicked(position: Int, item: DorreTroBookItem, view: View) {
            itemClickListener?.invoke(position, item)
        }
    }

    /**
     * The phone layout; the binding's views are cached once when the holder is created.
     */
    inner class ConstraintViewHolder(override val binding: ItemDorreTroTestBinding) : DorreTroAdapter.BaseViewHolder<ItemDorreTroTestBinding>(binding) {
        private val titleView: TextView = binding.tvTitle
        private val variantView: TextView = binding.tvVariant
        private val studentsAddedView: TextView = binding.tvStudentsAdded
        private val showView: TextView = binding.tvShow
        private val arrowView: View = binding.ivArrow
        private val rootView: View = binding.root

        override fun getArrowView(): View? {
            return arrowView
        }

        override fun getRootView(): View {
            return rootView
        }

        override fun getShowView(): TextView {
            return showView
        }

        override fun getStudentsAddedView(): TextView {
            return studentsAddedView
        }

        override fun getTitleView(): TextView {
            return titleView
        }

        override fun getVariantView(): TextView {
            return variantView
        }
    }

    /**
     * The tablet layout, which mirrors the phone holder except for the missing arrow.
     */
    inner class LinearViewHolder(override val binding: ItemDorreTroTestPreviewTabletBinding) : BaseViewHolder<ItemDorreTroTestPreviewTabletBinding>(binding) {
        private val titleView: TextView = binding.titleText
        private val variantView: TextView = binding.variantText
        private val studentsAddedView: TextView = binding.studentsAddedText
        private val showView: TextView = binding.showText
        // The tablet layout has no arrow.
        private var arrowView: View? = null
        private val rootView: View = binding.root

        override fun getArrowView(): View? {
            return arrowView
        }

        override fun getRootView(): View {
            return rootView
        }

        override fun getShowView(): TextView {
            return showView
        }

        override fun getStudentsAddedView(): TextView {
            return studentsAddedView
        }

        override fun getTitleView(): TextView {
            return titleView
        }

        override fun getVariantView(): TextView {
            return variantView
        }
    }

    /**
     * A single instance is shared by registerModel and unregisterModel.
     */
    private val observer: ModelObserver = ModelObserver()

    /**
     * Each handled event rebinds every row and ignores the event's arguments; other callbacks keep
     * the NoOpLessonListener behaviour.
     */
    inner class ModelObserver : NoOpLessonListener() {
        override fun onItemChanged(index: Int) {
            notifyDataSetChanged()
        }

        override fun onDeviceChanged(device: DorreTroBookItem.DeviceType, vote: Int, voted: Boolean) {
            notifyDataSetChanged()
        }

        override fun onStatChanged(scope: DorreTroBookItem.DeviceType, statType: BroadcastInfo.StatType, enabled: Boolean) {
            notifyDataSetChanged()
        }
    }
}
