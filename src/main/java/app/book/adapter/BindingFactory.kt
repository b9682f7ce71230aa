/*
 * Inflates the video-lesson page binding with this group as parent, without attaching it, as
 * RecyclerView holders require.
 */
package app.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FeedPageVideoLessonBinding

fun ViewGroup.inflateVideoLessonBinding(): FeedPageVideoLessonBinding {
    return FeedPageVideoLessonBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )
}
