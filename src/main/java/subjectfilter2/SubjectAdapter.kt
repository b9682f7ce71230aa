/*
 * Shows a list of SubjectViewModel rows, each with a name and either a checkbox or a radio button.
 * ListAdapter diffs each submitted list through SubjectDiffCallback, onBindViewHolder passes the
 * item to the holder's bind, and bind applies SubjectCheckBinder to the row's views. A click on
 * the row or on either control goes through withValidAdapterPosition to PositionClickAction, which
 * looks up the item at that position and hands it to itemClickListener. The adapter never changes
 * selection itself, so the caller must submit a new list for a row to show a new state.
 */
package subjectfilter2

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.LibrarySubjectsFilterItemBinding
import app.view.ext.withValidAdapterPosition
import ru.telralor.mes.R
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

class SubjectAdapter(
  private val itemClickListener: (SubjectViewModel) -> Unit,
  private val checkMode: Boolean
) : ListAdapter<SubjectViewModel, SubjectAdapter.SubjectViewHolder>(SubjectDiffCallback()) {

  /**
   * Holds one row's binding and wires its three click sources once, in init, so rebinding a
   * recycled holder only changes the data shown.
   */
  inner class SubjectViewHolder(binding: LibrarySubjectsFilterItemBinding) :
    BaseViewHolder<LibrarySubjectsFilterItemBinding>(binding) {

    private val itemBinding: LibrarySubjectsFilterItemBinding = binding

    // Set while an item is being bound, so that clicks fired during binding are ignored
    private var isBinding = false

    override val binding: LibrarySubjectsFilterItemBinding
      get() = this.itemBinding

    init {
      this.withBinding {
        // The row, the radio button and the checkbox all lead to the same path, so tapping a
        // control reports the item just as tapping the row does.
        this@SubjectViewHolder.itemView.setOnClickListener { this@SubjectViewHolder.rebindIfIdle() }
        this.radioButton.setOnClickListener { this@SubjectViewHolder.rebindIfIdle() }
        this.checkBox.setOnClickListener { this@SubjectViewHolder.rebindIfIdle() }
      }
    }

    fun bind(item: SubjectViewModel) {
      // bind runs synchronously, so the flag is true only while SubjectCheckBinder runs and is
      // cleared before any later click can arrive.
      this.isBinding = true
      this.withBinding(SubjectCheckBinder(this@SubjectAdapter, item))
      this.isBinding = false
    }

    private fun rebindIfIdle() {
      this.scheduleRebind()
    }

    private fun scheduleRebind() {
      if (!this.isBinding) {
        // The item is resolved by position when the click happens, not captured at bind time, so
        // after a list update the listener gets whatever item now sits in that row.
        this.withValidAdapterPosition(PositionClickAction(this@SubjectAdapter))
      }
    }
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): SubjectViewHolder {
    val binding = LibrarySubjectsFilterItemBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
    return SubjectViewHolder(binding)
  }

  override fun onBindViewHolder(
      holder: SubjectViewHolder,
      position: Int
  ) {
    val clickedItem: SubjectViewModel = this.getItem(position)
    holder.bind(clickedItem)
  }

  class SubjectDiffCallback : DiffUtil.ItemCallback<SubjectViewModel>() {
    override fun areItemsTheSame(
        oldItem: SubjectViewModel,
        newItem: SubjectViewModel
    ): Boolean {
      return oldItem.selected == newItem.selected
    }

    override fun areContentsTheSame(
        oldItem: SubjectViewModel,
        newItem: SubjectViewModel
    ): Boolean {
      return oldItem.id == newItem.id
    }
  }

  private class PositionClickAction(
    private val adapter: SubjectAdapter
  ) :
    Function1<Int, Unit> {

    override fun invoke(
        p1: Int
    ) {
      this.onItemClicked(p1)
    }

    /**
     * The outer adapter is reached through an explicit reference because this nested class is not
     * inner, which is why the adapter exposes private accessors for the list and the listener.
     */
    private fun onItemClicked(position: Int) {
      val model = this.adapter.getItemAt(position)
      this.adapter.getClickListener().invoke(model)
    }
  }

  /**
   * Applies one item's state to a row binding; a new instance is created on every bind, carrying
   * the item to show.
   */
  private class SubjectCheckBinder(
    private val adapter: SubjectAdapter,
    private val model: SubjectViewModel
  ) :
    Function1<LibrarySubjectsFilterItemBinding, Unit> {

    override fun invoke(
      binding: LibrarySubjectsFilterItemBinding
    ) {
      this.bindCheckState(binding)
    }

    private fun bindCheckState(binding: LibrarySubjectsFilterItemBinding) {
      // Example: with checkMode true the checkbox is VISIBLE and radioButton is GONE; with checkMode
      // false it is the other way round, so exactly one control shows.
      binding.checkBox.visibility = if (this.adapter.isCheckMode()) View.VISIBLE else View.GONE
      binding.radioButton.visibility = if (this.adapter.isCheckMode()) View.GONE else View.VISIBLE
      // The checkbox look is set by swapping its button drawable rather than through isChecked,
      // while the radio button uses its checked state; both follow model.selected even when one is
      // hidden.
      if (this.model.selected) {
        binding.checkBox.setButtonDrawable(R.drawable.ic_checkbox_checked)
      } else {
        binding.checkBox.setButtonDrawable(R.drawable.ic_checkbox_unchecked)
      }
      binding.radioButton.isChecked = this.model.selected
      binding.nameView.text = this.model.name
    }
  }

  private fun getItemAt(position: Int): SubjectViewModel {
    return this.getItem(position)
  }

  private fun isCheckMode(): Boolean {
    return this.checkMode
  }

  private fun getClickListener(): Function1<SubjectViewModel, Unit> {
    return this.itemClickListener
  }
}
