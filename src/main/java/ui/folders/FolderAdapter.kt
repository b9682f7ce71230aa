/*
 * Shows a flat list of generic folder items in a RecyclerView, and reads every fact about an item
 * from lambdas the caller passes in: whether it is selected, whether a child is selected, whether
 * it has children, its title and its count. replaceFolders swaps the whole list and the selection
 * mode together and redraws every row, and bind then asks the lambdas again for each visible row.
 * Taps on a row go to clicks, and taps on the check controls go to checks; callers reach them
 * through clickEventStream and checkEventStream. bind sets isBinding while it runs, and
 * refreshState does nothing during that time.
 */
package ui.folders

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FolderTreeAdapterItemBinding
import app.ui.setInvisible
import app.view.ext.withValidAdapterPosition
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.R

class FolderAdapter<T : Any>(
    private val selectedDelegate: (T) -> Boolean,
    private val selectedChildDelegate: (T) -> Boolean,
    private val hasChildrenDelegate: (T) -> Boolean,
    private val titleDelegate: (T) -> String,
    private val countSelected: (T) -> Int = ZeroCountFunction,
    diffCallback: DiffUtil.ItemCallback<T> = EqualityDiffCallback()
) : RecyclerView.Adapter<FolderAdapter<T>.FolderViewHolder>() {

    /**
     * True shows the checkbox and hides the radio button, and false does the reverse, for every
     * row at once; only replaceFolders changes it.
     */
    private var selectionEnabled: Boolean = false
    /**
     * The adapter's own copy of the items, indexed by adapter position.
     */
    private val folders = mutableListOf<T>()
    private val clicks = PublishSubject.create<T>()
    private val checks = PublishSubject.create<T>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderTreeAdapterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).let { FolderViewHolder(it) }
    }

    /**
     * The items are copied in, so later changes to the caller's list do not reach the adapter
     * until the next call.
     */
    fun replaceFolders(newFolders: List<T>, selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
        folders.clear()
        folders.addAll(newFolders)
        // Every row is rebound, because the selection mode can change for all of them.
        notifyDataSetChanged()
    }

    val clickEventStream: Observable<T>
        get() = clicks

    val checkEventStream: Observable<T>
        get() = checks

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(folders[position])
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    private fun isSelected(item: T): Boolean = selectedDelegate(item)

    private fun isChildSelected(item: T): Boolean = selectedChildDelegate(item)

    private fun hasChildren(item: T): Boolean = hasChildrenDelegate(item)

    private fun titleOf(item: T): String = titleDelegate(item)

    private fun countOf(item: T): Int = countSelected(item)

    inner class FolderViewHolder(override val binding: FolderTreeAdapterItemBinding) :
        BaseViewHolder<FolderTreeAdapterItemBinding>(binding) {
        // Set while bind() updates the views, so their listeners do nothing then
        private var isBinding: Boolean = false

        // Listeners are set once per holder and look up the item by position when clicked, because
        // the holder is reused for other items.
        init {
            withBinding {
                flTouchCheck.setOnClickListener { refreshState() }
                rbCheck.setOnClickListener { refreshState() }
                cbCheck.setOnClickListener { refreshState() }
                // Rows without children get no clicks, because bind sets isClickable from
                // hasChildren after this listener is set.
                itemView.setOnClickListener {
                    withValidAdapterPosition {
                        clicks.onNext(folders[it])
                    }
                }
            }
        }

        // Shows the toggled check state at once and reports the item
        private fun refreshState() {
            if (!isBinding) {
                withBinding {
                    withValidAdapterPosition {
                        val item = folders[it]
                        // The selection lambda has not changed yet, so the opposite state is
                        // drawn: an item that isSelected reports as false gets
                        // ic_checkbox_checked.
                        if (!isSelected(item)) {
                            cbCheck.setButtonDrawable(R.drawable.ic_checkbox_checked)
                        } else {
                            cbCheck.setButtonDrawable(R.drawable.ic_checkbox_unchecked)
                        }

                        if (item != null) {
                            checks.onNext(item)
                        }
                    }
                }
            }
        }

        fun bind(item: T) {
            isBinding = true
            withBinding {
                cbCheck.setInvisible(!selectionEnabled)
                rbCheck.setInvisible(selectionEnabled)
                // Read once and used for both the checkbox drawable and the radio button.
                val folderSelected = isSelected(item)
                val title = titleOf(item)
                val hasChidren = hasChildren(item)
                // A count of 3 sets the text to "3" and shows it. A count of 0 or less leaves the
                // old text and hides the view, so with ZeroCountFunction the count never shows.
                val showCount = countOf(item).run {
                    if (this > 0) {
                        tvCountSelected.text = toString()
                        return@run true
                    }
                    return@run false
                }
                // A selected folder shows the checked box even if a child is selected too; the
                // preselect box appears only when the folder is not selected but a child is.
                if (folderSelected) {
                    cbCheck.setButtonDrawable(R.drawable.ic_checkbox_checked)
                } else if (isChildSelected(item)) {
                    cbCheck.setButtonDrawable(R.drawable.ic_checkbox_preselect)
                } else {
                    cbCheck.setButtonDrawable(R.drawable.ic_checkbox_unchecked)
                }
                rbCheck.isChecked = folderSelected
                tvFolderName.text = title
                // INVISIBLE keeps the icon's space in the layout, while the count uses GONE and
                // gives up its space.
                ivExpandIcon.visibility = if (hasChidren) View.VISIBLE else View.INVISIBLE
                tvCountSelected.visibility = if (showCount) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                itemView.isClickable = hasChidren
            }
            isBinding = false
        }
    }
}
