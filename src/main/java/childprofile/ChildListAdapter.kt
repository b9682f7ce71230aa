/*
 * Shows children in a RecyclerView list, one row each with a name, a class or school line, and a
 * checked button. A row is checked when its child's profileId is tracked by the shared
 * HolderTracker. Clicks on the row or its button go through handleItemClick, which passes the
 * child to the listener only when it is not already selected. Rows are matched by profileId, and
 * their contents are compared by equality.
 */
package childprofile

import adapter.BaseListAdapter
import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.child.Child
import app.recycler.HolderTracker
import app.ui.binding.ChildrenItemBinding
import app.view.ext.GroupCornerHelper
import ru.telralor.mes.R
import ru.telralor.mes.utils.UiUtils

class ChildListAdapter(
  private val listener: (Child) -> Unit,
  private val selectionTracker: HolderTracker<ChildViewHolder, Int>
) : BaseListAdapter<Child, ChildListAdapter.ChildViewHolder>(ChildDiffCallback()) {


  private fun handleItemClick(holder: ChildViewHolder) {
    val item = safeGetItemPos(holder)
    // A null item is ignored. Clicking a child that is already tracked does nothing, so the
    // listener only hears about children not yet selected.
    if (item != null && !selectionTracker.isTracked(item.profileId)) {
      listener(item)
    }
  }

  override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
    val item = getItem(position)
    val key = item.profileId
    // The holder is tied to this child's key before the checked state is read, so a recycled
    // holder reflects its new child.
    selectionTracker.register(holder, key)
    val selected = selectionTracker.isTracked(key)
    holder.bind(item, selected)

    // The corners depend on both the position and the current itemCount, so they are set on every
    // bind rather than once at creation.
    GroupCornerHelper.applyGroupCorners(holder.binding.root, itemCount, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
    val holder = ChildViewHolder(
      ChildrenItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    )

    // Listeners are attached once per holder, and the item is looked up at click time, so a
    // recycled holder reports the child it currently shows.
    holder.binding.root.setOnClickListener { handleItemClick(holder) }
    holder.binding.selectChildButton.setOnClickListener {
      handleItemClick(
        holder
      )
    }

    return holder
  }

  class ChildViewHolder(override val binding: ChildrenItemBinding) :
    BaseViewHolder<ChildrenItemBinding>(binding) {

    fun bind(
      model: Child,
      selected: Boolean
    ) {
      val name = model.name
      // For example, an empty schoolName shows className alone, while a non-empty one fills the
      // template with both names.
      val classSchoolName = if (model.schoolName.isEmpty()) model.className
      else UiUtils.getFormattedString(R.string.profile_class_school_template, model.className, model.schoolName)

      withBinding {
        selectChildButton.isChecked = selected
        fio.text = UiUtils.getFormattedString(R.string.profile_name_template, name.firstName, name.lastName, name.patronymic)
        this.classSchoolName.text = classSchoolName
      }
    }
  }

  class ChildDiffCallback : DiffUtil.ItemCallback<Child>() {

    /**
     * Identity is the profileId alone. Data equality then decides whether a row with the same id
     * is redrawn.
     */
    override fun areItemsTheSame(oldItem: Child, newItem: Child) = oldItem.profileId == newItem.profileId
    override fun areContentsTheSame(oldItem: Child, newItem: Child) = oldItem == newItem
  }
}
