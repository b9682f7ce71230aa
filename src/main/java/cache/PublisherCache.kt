/*
 * Accumulates PublisherDTO entries within the TimedCache window and hands out copies with the
 * third and fourth fields reset to false and -1L.
 */
package cache

import ru.telralor.mes.channels.core.repository.model.PublisherDTO

class PublisherCache : TimedCache() {
    @Volatile
    private var publishers = ArrayList<PublisherDTO>()

    private fun clearPublishers() {
        try {
            this.publishers.clear()
        } catch (e: Exception) {
            this.publishers = ArrayList()
        }
    }

    /**
     * A stale read empties the stored list as well as returning null.
     */
    fun getPublishers() = if (isFresh()) {
                            this.publishers.map { publisherDTO ->
                                publisherDTO.copy(publisherDTO.component1(), publisherDTO.component2(), false, -1L)
                            }.toList()
                        }
                        else {
                            clearPublishers()
                            null
                        }

    fun addPublishers(channels: List<PublisherDTO>, clear: Boolean) {
        // A non-empty append restarts the window for every stored entry, older ones included.
        if (channels.isNotEmpty() || clear) {
            touch()
        }
        if (clear) {
            clearPublishers()
        }
        this.publishers.addAll(channels)
    }
}
