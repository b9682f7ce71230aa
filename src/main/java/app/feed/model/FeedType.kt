/*
 * Lists the kinds of feed section, each with the string resource for its title, and maps each kind
 * onto a material-type filter where one applies.
 */
package app.feed.model

import ru.telralor.mes.R
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType

enum class FeedType(val title: Int) {

    POPULAR(R.string.feed_type_popular),
    HIGH_RATING(R.string.feed_type_top_rating),
    NEW_MATERIALS(R.string.feed_type_new_materials),
    TOP_BY_SUBJECT(R.string.feed_type_best_by_subject),
    VIDEO_LESSON(R.string.feed_type_video_lesson),
    VIDEO(R.string.feed_type_video),
    TOP_APPS(R.string.feed_type_top_apps),
    TOP_BOOKS(R.string.feed_type_top_books),
    CHANNELS(R.string.feed_type_channels),
    TOP_TEXTBOOK(R.string.feed_type_top_textbook),
    MANUAL_BOOK(R.string.feed_type_manual_book);

    /**
     * Mixed-content kinds such as POPULAR or CHANNELS give null, meaning no material-type filter.
     * Each single-type kind maps to its one MaterialType, for example TOP_BOOKS to BOOK.
     */
    fun toFilterMaterialType(): MaterialType? {
        return when (this) {
            POPULAR,
            HIGH_RATING,
            NEW_MATERIALS,
            TOP_BY_SUBJECT,
            CHANNELS -> null
            VIDEO_LESSON -> MaterialType.VIDEO_LESSONS
            VIDEO -> MaterialType.VIDEO
            TOP_APPS -> MaterialType.APPS
            TOP_BOOKS -> MaterialType.BOOK
            TOP_TEXTBOOK -> MaterialType.TEXTBOOK
            MANUAL_BOOK -> MaterialType.MANUAL_BOOK
        }
    }

}
