/*
 * Maps each destination to a screen object and hands it to one of the inherited calls h, g or e.
 * openDictionary alone uses g. The two entry screens receive the chosen ContentEntry and use e,
 * and every other method uses h.
 */
package book.content.nav

import app.fragments.DictionaryScreen
import app.fragments.EntryDetailsScreen
import app.fragments.HomeScreen
import app.fragments.LegacyFragmentProvider
import app.fragments.LessonStartScreen
import app.fragments.PageScreen
import app.fragments.PupilLessonContentProvider
import app.fragments.TestStatisticsScreen
import ru.telralor.mes.book_content.model.ContentEntry
import y2.m_2

class BookContentRouter : m_2() {

    fun startLesson() {
        h(LessonStartScreen())
    }

    fun openPage(pageId: Int) {
        h(PageScreen(pageId))
    }

    fun openDictionary() {
        g(DictionaryScreen())
    }

    fun openHome() {
        h(HomeScreen())
    }

    fun openEntry(entry: ContentEntry) {
        e(PupilLessonContentProvider(entry))
    }

    fun openEntryDetails(entry: ContentEntry) {
        e(EntryDetailsScreen(entry))
    }

    fun openGlossary() {
        h(LegacyFragmentProvider())
    }

    fun openSearch() {
        h(TestStatisticsScreen())
    }
}
