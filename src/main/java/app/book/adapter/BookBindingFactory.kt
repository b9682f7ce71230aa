/*
 * Inflates the video page binding for book cards with this group as parent but not attached.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedPageVideoBinding

fun ViewGroup.inflateBookBinding(): FeedPageVideoBinding {
    return FeedPageVideoBinding.inflate(LayoutInflater.from(context), this, false)
}
