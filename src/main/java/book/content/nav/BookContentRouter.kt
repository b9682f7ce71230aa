/*
 * Maps each destination to a screen object and hands it to one of the inherited Router calls
 * navigateTo, newRootScreen or replaceScreen. openDictionary alone uses newRootScreen. The two entry
 * screens receive the chosen ContentEntry and use replaceScreen, and every other method uses
 * navigateTo.
 */
package book.content.nav

import app.fragments.DictionaryScreen
import app.fragments.EntryDetailsScreen
import app.fragments.PrepareForTestDialogProvider
import app.fragments.LegacyFragmentProvider
import app.fragments.LessonStartScreen
import app.fragments.PageScreen
import app.fragments.PupilLessonContentProvider
import app.fragments.TestStatisticsScreen
import ru.telralor.mes.book_content.model.ContentEntry
import com.github.terrakok.cicerone.Router

class BookContentRouter : Router() {

    fun startLesson() {
        navigateTo(LessonStartScreen())
    }

    fun openPage(pageId: Int) {
        navigateTo(PageScreen(pageId))
    }

    fun openDictionary() {
        newRootScreen(DictionaryScreen())
    }

    fun openHome() {
        navigateTo(PrepareForTestDialogProvider())
    }

    fun openEntry(entry: ContentEntry) {
        replaceScreen(PupilLessonContentProvider(entry))
    }

    fun openEntryDetails(entry: ContentEntry) {
        replaceScreen(EntryDetailsScreen(entry))
    }

    fun openGlossary() {
        navigateTo(LegacyFragmentProvider())
    }

    fun openSearch() {
        navigateTo(TestStatisticsScreen())
    }
}
