/*
 * Binds one PublisherDTO to a list row: it fills the name, avatar, type label and grant icon, sets
 * the subscribe state, and wires two click handlers that pass the item back to the owner's
 * callbacks. Listeners are reassigned on every bind, so a reused holder always reports the item it
 * currently shows.
 */
package publisher.list

import adapter.BaseViewHolder
import android.view.View
import app.ui.binding.PublisherViewItemBinding
import ru.telralor.mes.R
import ru.telralor.mes.channels.core.repository.model.PublisherDTO

class PublisherViewHolder(
    override val binding: PublisherViewItemBinding,
    private val clickListener: (PublisherDTO) -> Unit,
    private val subscribeListener: (Long?, Long?, Boolean) -> Unit
) : BaseViewHolder<PublisherViewItemBinding>(binding) {
    fun bind(item: PublisherDTO) = withBinding {
        itemView.setOnClickListener {
            onItemClick(item, it)
        }
        setSubscribed(item.isSubscribe)
        tvPublisherName.text = item.name
        // A null id falls back to -1L, so every publisher without an id gets the same avatar
        // colour.
        publisherPicture.setColorAndTextForId(item.id ?: -1L, item.getShortName(), false)
        // legalEntity drives both the label text and whether the grant icon is visible.
        tvPublisherType.text = context.getString(if (item.legalEntity) R.string.publisher else R.string.author)
        ivPublisherGrant.visibility = if (item.legalEntity) View.VISIBLE else View.GONE
        tvSubscribeStatus.setOnClickListener {
            onSubscribeClick(item, it)
        }
    }

    fun clearBackground() {
        binding.publisherPicture.background = null
    }

    private fun setSubscribed(subscribed: Boolean) {
        binding.tvSubscribeStatus.setSubscribed(subscribed)
    }

    private fun onItemClick(publisher: PublisherDTO, view: View) {
        clickListener.invoke(publisher)
    }

    private fun onSubscribeClick(publisher: PublisherDTO,view: View) {
        // Sends the state captured at bind time; the row does not flip itself, so it changes only
        // when a new list is submitted and rebinds it.
        subscribeListener.invoke(
            publisher.id,
            publisher.subscriptionId,
            publisher.isSubscribe
        )
    }
}
