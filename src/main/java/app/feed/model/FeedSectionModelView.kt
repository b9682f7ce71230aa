/*
 * Holds one feed section for display: its title, kind, preset filter, optional items and creation
 * time in milliseconds.
 */
package app.feed.model

import ru.telralor.mes.library.filters.core.view.model.PresetFilter

data class FeedSection(val title: String,
                       var items: List<Any>? = null,
                       val viewType: FeedType,
                       val filterData: PresetFilter,
                       val timeStamp: Long = System.currentTimeMillis())
