/*
 * Inflates the channel feed item binding with this group as parent, leaving attachment to the
 * RecyclerView.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ChannelFeedItemBinding

fun ViewGroup.inflatePublisherBinding(): ChannelFeedItemBinding {
    return ChannelFeedItemBinding.inflate(LayoutInflater.from(context), this, false)
}
