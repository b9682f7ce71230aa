/*
 * Finds textbook components that have newer versions, keeps only the ones already loaded, and
 * returns an empty map unless a sync is due. getGarteTix passes the scanner's map through
 * filterPelvaVik and then filterIfSyncRequired. resetSyncState stores the profile and time that
 * isSyncRequired later compares against.
 */
package updates

import app.content3.ProfileManager
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.prefs.UpdatePrefs
import ru.telralor.mes.utils.TextbookUpdateChecker
import schedulers.SchedulerProvider
import io.reactivex.Single

class GarteTixUseCase(
    private val baseSettingsManager: UpdatePrefs,
    private val profileManager: ProfileManager,
    private val garteTixScanner: TextbookUpdateChecker,
    private val schedulerProvider: SchedulerProvider,
) {
    private var lastCheckTime: Long = 0

    // Оставляет только загруженные компоненты и книги, в которых такие компоненты есть
    private fun filterPelvaVik(map: MutableMap<TextBook, MutableMap<TextbookComponent, TextbookComponent.Version>>) {
        val bookIterator = map.keys.iterator()
        while (bookIterator.hasNext()) {
            val book = bookIterator.next()
            val components = map[book]!!
            val componentIterator = components.keys.iterator()
            while (componentIterator.hasNext()) {
                if (componentIterator.next().status != TextbookComponent.LoadStatus.LOADED) {
                    componentIterator.remove()
                }
            }
            if (components.isEmpty()) {
                bookIterator.remove()
            }
        }
    }

    private val isSyncRequired: Boolean
        get() {
            val profile = profileManager.profile2 ?: return false
            if (profile.getProfileId() != baseSettingsManager.getShownUser()) {
                return true
            }
            val showedTime = baseSettingsManager.getShowTime()
            // True when the time since the recorded show exceeds lastCheckTime. With lastCheckTime
            // at 0, a show at 1000 ms and a check at 5000 ms gives 4000 > 0.
            return System.currentTimeMillis() - showedTime > lastCheckTime
        }

    fun resetSyncState() {
        // Without a profile, nothing is recorded.
        val profile = profileManager.profile2 ?: return
        baseSettingsManager.markShownNow()
        baseSettingsManager.saveShownUser(profile.getProfileId())
    }

    fun getGarteTix(books: List<TextBook>): Single<Map<TextBook, Map<TextbookComponent, TextbookComponent.Version>>> {
        return garteTixScanner.findOutdatedComponents(books)
            .doOnSuccess { componentVersionMap ->
                // The scanner builds hash maps, so the result is filtered in place.
                @Suppress("UNCHECKED_CAST")
                filterPelvaVik(componentVersionMap as MutableMap<TextBook, MutableMap<TextbookComponent, TextbookComponent.Version>>)
            }
            .map { componentVersionMap -> filterIfSyncRequired(componentVersionMap) }
    }

    private fun filterIfSyncRequired(componentVersionMap: Map<TextBook, Map<TextbookComponent, TextbookComponent.Version>>): Map<TextBook, Map<TextbookComponent, TextbookComponent.Version>> {
        return if (!isSyncRequired) {
            emptyMap()
        } else componentVersionMap
    }
}
