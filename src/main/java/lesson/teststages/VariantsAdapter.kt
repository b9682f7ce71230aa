/*
 * Lists lesson-stage book items as numbered variants. Each row has a header, the number of
 * students assigned to it and an expandable flexbox of student chips. The items and
 * studentsByVariant lists run in parallel and must stay the same length: setStage rebuilds both,
 * addItem appends to both, and setStudents accepts only a list of the same size. The selected row
 * and the single expanded row are adapter-wide state, and every click rebinds the whole list. A
 * ContentObserver registered on a TeacherLessonModel rebinds everything on lesson events, and
 * selection is also published to LessonPreviewState.
 */
package lesson.teststages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.error.report.ErrorReporter
import app.lesson.listener.NoOpLessonListener
import app.preview.LessonPreviewState
import app.view.ViewUtils
import com.google.android.flexbox.FlexboxLayout
import ru.telralor.mes.R
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.BroadcastInfo
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.utils.LessonContentTypes

class VariantsAdapter(
    private val context: Context,
    items: List<DorreTroBookItem> = ArrayList()
) : RecyclerView.Adapter<VariantsAdapter.VariantViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val resources = context.resources
    /**
     * The ArrayList constructor copies the caller's list, so later clear and add calls never
     * change it.
     */
    private val items = ArrayList(items)
    private val observer = ContentObserver()

    /**
     * By default the first row is highlighted. expandedIndex -1 means no row is open, and only one
     * row can be open at a time.
     */
    private var selectedIndex = 0
    private var expandedIndex = -1
    private var currentStage: DorreTro? = null
    /**
     * This starts with one empty student list per initial item, at the same index as that item.
     */
    private val studentsByVariant = ArrayList(items.map { ArrayList<Contact>() })
    private var studentsVisible = false

    inner class VariantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder on first use and then cached.
         */
        val tvVariant: TextView by lazy { itemView.findViewById(R.id.tvVariant) }
        val headerLayout: LinearLayout by lazy { itemView.findViewById(R.id.headerLayout) }
        val tvStudentsAdded: TextView by lazy { itemView.findViewById(R.id.tvStudentsAdded) }
        val expandArrow: ImageView by lazy { itemView.findViewById(R.id.expandArrow) }
        val collapseArrow: ImageView by lazy { itemView.findViewById(R.id.collapseArrow) }
        val expandingAreaLayout: FlexboxLayout by lazy { itemView.findViewById(R.id.expandingAreaLayout) }

        fun bind(students: List<Contact>, position: Int) {
            bindVariant(students, position)
            setClickListeners(position)
        }

        private fun bindVariant(students: List<Contact>, position: Int) {
            // The label is 1-based: position 0 shows variant 1.
            tvVariant.text = resources.getString(R.string.variant, position + 1)

            val studentsCount = students.size
            // The plural form is chosen from the count, which is also passed as the format
            // argument.
            tvStudentsAdded.text = resources.getQuantityString(R.plurals.added_to_students_num, studentsCount, studentsCount)

            if (selectedIndex == position) {
                headerLayout.setBackgroundColor(
                    resources.getColor(R.color.lesson_test_stage_select_background)
                )
            } else {
                headerLayout.setBackgroundColor(resources.getColor(R.color.white))
            }

            // Holders are recycled, so the chips are rebuilt from scratch. Without clearing them a
            // reused holder would also show the previous row's students.
            expandingAreaLayout.removeAllViews()
            for (contact in students) {
                val view = createStudentView(contact, expandingAreaLayout)
                expandingAreaLayout.addView(view)
            }

            // A row expands only when it is the expanded one and has students. An expanded row
            // with no students shows its expand arrow.
            val expand = expandedIndex == position && students.isNotEmpty()
            ViewUtils.setVisible(expandingAreaLayout, expand)
            ViewUtils.setVisible(collapseArrow, expand)
            ViewUtils.setVisible(expandArrow, !expand)
        }
        
        /**
         * The listeners capture the bind-time position. Every change here calls
         * notifyDataSetChanged, and addItem only appends, so the captured positions are refreshed
         * on the next bind.
         */
        private fun setClickListeners(position: Int) {
            headerLayout.setOnClickListener { 
                selectIndex(position)
                notifyDataSetChanged()
            }
            
            expandArrow.setOnClickListener { 
                // Opening a row closes whichever row was open, because only one index is kept.
                expandedIndex = position
                notifyDataSetChanged()
            }
            
            collapseArrow.setOnClickListener { 
                expandedIndex = -1
                notifyDataSetChanged()
            }
        }
    }

    private fun createStudentView(student: Contact, parent: FlexboxLayout): View {
        // The chip is inflated unattached and added to the flexbox by bindVariant.
        val view = inflater.inflate(R.layout.item_lesson_stage_test_student, parent, false)
        (view.findViewById<TextView>(R.id.studentName)).text = student.formattedName
        (view.findViewById<ImageView>(R.id.removeButton)).setOnClickListener { 
            // The button passes the student's profileId to LessonPreviewState.setPageIndex.
            LessonPreviewState.setPageIndex(student.profileId)
        }
        return view
    }

    /**
     * This changes the local highlight and publishes the index, but leaves the rebind to the
     * caller.
     */
    private fun selectIndex(index: Int) {
        selectedIndex = index
        LessonPreviewState.setStageIndex(index)
    }

    /**
     * The same observer instance is used to register and unregister, so the pair matches. Each
     * call returns null when the model is null.
     */
    fun registerModel(model: TeacherLessonModel?) = model?.registerObserver(observer)

    fun unregisterModel(model: TeacherLessonModel?) = model?.unregisterObserver(observer)

    /**
     * The expansion is reset and row 0 is selected and published even for homework, where the list
     * ends up empty and an error is logged. Otherwise 3 book items give 3 rows and 3 empty student
     * lists.
     */
    fun setStage(stage: DorreTro) {
        currentStage = stage
        expandedIndex = -1
        selectIndex(0)
        items.clear()
        studentsByVariant.clear()
        when (stage.type) {
            LessonContentTypes.DorreTroType.HOMEWORK -> {
                ErrorReporter.logError("Homework is not supported", "IN_LESSON");
            }

            else -> {
                val bookItems = stage.dorreTroBookItems
                items.addAll(bookItems);
                studentsByVariant.addAll(ArrayList(bookItems.map { ArrayList<Contact>() }));
            }
        }
        notifyDataSetChanged()
    }

    fun setStudentsVisible(visible: Boolean) {
        studentsVisible = visible
    }

    fun addItem(item: DorreTroBookItem) {
        items.add(item)
        studentsByVariant.add(ArrayList())
        // The row is appended at the end, so earlier positions stay valid. Going from 3 items to 4
        // reports an insertion at index 3.
        notifyItemInserted(items.size - 1)
    }

    fun setStudents(variantStudents: List<List<Contact>>) {
        // A mismatched size is ignored with no change: 2 lists for 3 rows leaves every row as it
        // was.
        if (variantStudents.size != studentsByVariant.size) {
            return
        }
        
        for (i in variantStudents.indices) {
            studentsByVariant[i].clear()
            // The existing inner lists are refilled in place, not replaced.
            studentsByVariant[i].addAll(variantStudents[i])
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VariantViewHolder {
        val view = inflater.inflate(R.layout.item_lesson_stage_test_distribution_tablet, parent, false)
        return VariantViewHolder(view)
    }

    override fun onBindViewHolder(holder: VariantViewHolder, position: Int) {
        // Indexing by position needs studentsByVariant to be exactly as long as items.
        holder.bind(studentsByVariant[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * All three events ignore their arguments and rebind every row.
     */
    inner class ContentObserver : NoOpLessonListener() {

        override fun onStageIndexChanged(index: Int) {
            notifyDataSetChanged()
        }

        override fun onDeviceStateChanged(deviceType: DorreTroBookItem.DeviceType, deviceId: Int, state: Boolean) {
            notifyDataSetChanged()
        }

        override fun onStatUpdated(
            stageType: DorreTroBookItem.DeviceType,
            statType: BroadcastInfo.StatType?,
            value: Boolean
        ) {
            notifyDataSetChanged()
        }
    }
}
