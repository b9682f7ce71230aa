/*
 * Shows a list of textbooks, each row with a checkbox, title, subtitle and cover, and reports
 * every check change as a (textbook, checked) pair. ListAdapter diffs submitted lists with
 * TextbookUpdateDiffCallback, and onBindViewHolder hands each item to its holder's bind. bind
 * wires the checkbox to selectionSubject, which outside code reads through selections. The adapter
 * never writes isSelected back, so a checked state survives rebinding only if the subscriber
 * submits updated items.
 */
package gartetix

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.TextbookUpdateItemBinding
import image.ImageLoader
import io.reactivex.Observable
import ru.telralor.mes.R
import io.reactivex.subjects.PublishSubject
import textbook.model.TextBookViewModel

class TextbookUpdateAdapter :
        ListAdapter<TextBookViewModel, TextbookUpdateAdapter.TextbookUpdateViewHolder>(TextbookUpdateDiffCallback()) {

    /**
     * Each emission carries the bound textbook and its new checked value, e.g. (book, true) after
     * ticking a row.
     */
    private val selectionSubject: PublishSubject<Pair<TextBookViewModel, Boolean>> = PublishSubject.create()

    /**
     * Typed as a plain Observable, so subscribers can listen but cannot push values.
     */
    val selections: Observable<Pair<TextBookViewModel, Boolean>>
        get() = selectionSubject

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextbookUpdateViewHolder {
        val itemBinding = TextbookUpdateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextbookUpdateViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: TextbookUpdateViewHolder, position: Int) {
        val textbook = getItem(position)
        holder.bind(textbook)
    }

    inner class TextbookUpdateViewHolder(
            private val itemBinding: TextbookUpdateItemBinding
    ) : BaseViewHolder<TextbookUpdateItemBinding>(itemBinding) {

        /**
         * Built once per holder and reused on every bind; each bind sets the URL and placeholder
         * again before loading.
         */
        private val imageBuilder = ImageLoader.Builder(context)

        fun bind(textbook: TextBookViewModel) = withBinding {
            selectBox.setOnCheckedChangeListener(null)
            selectBox.isChecked = textbook.isSelected
            selectBox.setOnCheckedChangeListener { _, isChecked ->
                selectionSubject.onNext(Pair(textbook, isChecked))
            }
            // A row tap flips the checkbox, which fires the listener above, so taps and direct
            // checks emit through the same path.
            itemView.setOnClickListener {
                selectBox.isChecked = !selectBox.isChecked
            }
            title.text = textbook.title
            author.text = textbook.subtitle

            imageBuilder.setUrl(textbook.coverUrl ?: "")
            imageBuilder.setPlaceholderRes(R.drawable.ic_book_update_stub)
            imageBuilder.intoUrl(cover)
        }

        override val binding: TextbookUpdateItemBinding get() = itemBinding
    }

    class TextbookUpdateDiffCallback : DiffUtil.ItemCallback<TextBookViewModel>() {

        /**
         * Returns true only when the titles match; other fields are ignored.
         */
        override fun areContentsTheSame(oldItem: TextBookViewModel, newItem: TextBookViewModel): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areItemsTheSame(oldItem: TextBookViewModel, newItem: TextBookViewModel): Boolean {
            // Compares items by id alone.
            return oldItem.id == newItem.id
        }
    }
}
