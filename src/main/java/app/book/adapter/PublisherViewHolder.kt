/*
 * Shows one publisher row. bindPublisher fills the name, subscribe state, avatar, and a publisher
 * or author label from a PublisherDTO. bindSubscribeListener routes subscribe button taps to the
 * caller with the item it was given. bindPicture clears any image request tied to the avatar view
 * and logs failures instead of throwing.
 */
package app.book.adapter

import adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import app.di6.RequestManagers
import app.logging.AppLogger
import app.ui.binding.ChannelFeedItemBinding
import ru.telralor.mes.R
import ru.telralor.mes.channels.core.repository.model.PublisherDTO

class PublisherViewHolder(
    parent: ViewGroup
) : BaseViewHolder<ChannelFeedItemBinding>(
    parent.inflatePublisherBinding()
) {

    fun bindPublisher(item: PublisherDTO) = withBinding {
        publisherName.text = item.name
        bindSubscribeState(this, item.isSubscribe)
        publisherPicture.setColorAndTextForId(
            id = item.id ?: -1,
            text = item.getShortName(),
            isDarkBackground = false
        )
        publisherType.text = context.getString(
            if (item.legalEntity) R.string.publisher else R.string.author
        )
        publisherGrantIcon.visibility = if (!item.legalEntity) View.GONE else View.VISIBLE
    }

    fun bindPicture() {
        withBinding {
            try {
                val requestManager = RequestManagers.getRequestManager(itemView.context)
                publisherPicture?.let { requestManager.clear(it) }
            } catch (e: Exception) {
                AppLogger.error("Падение при попытке очистки ImageView", e, "MATERIAL_LIBRARY")
            }
        }
    }

    fun bindSubscribeListener(
        subscribeListener: (PublisherDTO) -> Unit,
        item: PublisherDTO
    ) {
        withBinding {
            // The listener captures the item passed here, so it must be rebound whenever the
            // holder shows another publisher.
            subscribeButton?.setOnClickListener { subscribeListener.invoke(item) }
        }
    }

    private fun bindSubscribeState(
        binding: ChannelFeedItemBinding,
        subscribe: Boolean
    ) {
        binding.subscribeButton.setSubscribed(subscribe)
    }
}
