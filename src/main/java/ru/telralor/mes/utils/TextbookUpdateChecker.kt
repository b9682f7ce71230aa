/*
 * Finds textbook components that need downloading again: loaded ones whose server version is newer
 * than the version stored in their local database, and ones not loaded at all.
 * findOutdatedComponents wraps a ScannerTask, which scans when its call method runs, and passes
 * the provider's single scheduler to it. The result maps each textbook that has at least one such
 * component to those components and their local version. Unloaded components get an empty Version,
 * and textbooks with nothing to refresh are left out.
 */
package ru.telralor.mes.utils

import app.model.book.TextBook
import io.reactivex.Single
import app.model.book.TextbookComponent
import app.model.book.TextbookComponent.Version
import java.util.concurrent.Callable
import app.logging.AppLogger
import app.content3.ProfileManager
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.BookContentProvider
import schedulers.SchedulerProvider

class TextbookUpdateChecker(
    private val profileManager: ProfileManager,
    private val schedulerProvider: SchedulerProvider,
    private val bookContentProvider: BookContentProvider
) {
    fun findOutdatedComponents(textBooks: List<TextBook>): Single<Map<TextBook, Map<TextbookComponent, Version>>> {
        AppLogger.debug(
            "Проверяем актуальность загруженных баз.",
            Throwable(),
            "BASES_DOWNLOADING"
        )
        return Single.fromCallable(
            ScannerTask(profileManager, bookContentProvider, textBooks)
        )
            .subscribeOn(schedulerProvider.getSingleScheduler())
    }

    class ScannerTask(
        private val profileManager: ProfileManager,
        private val bookContentProvider: BookContentProvider,
        private val textBooks: List<TextBook>
    ) :
        Callable<Map<TextBook, Map<TextbookComponent, Version>>> {
        override fun call(): Map<TextBook, Map<TextbookComponent, Version>> {
            var startTime = System.currentTimeMillis()
            // LinkedHashMap keeps the textbooks in the order of the input list.
            val result = LinkedHashMap<TextBook, Map<TextbookComponent, Version>>()
            for (textBook in textBooks) {
                val updateComponents = collectOutdatedComponents(textBook)
                if (updateComponents.isNotEmpty()) {
                    result[textBook] = updateComponents
                }
            }
            App.logMessage("TextbookUpdatesScanner: spendTime:" + (System.currentTimeMillis() - startTime))
            App.logMessage("Textbooks need update: " + result.size)
            return result
        }

        private fun collectOutdatedComponents(textBook: TextBook): Map<TextbookComponent, Version> {
            // When the user is logged out, every textbook yields an empty map, so the whole result
            // is empty.
            if (!profileManager.isLoggedIn) {
                return HashMap()
            }
            val startTime = System.currentTimeMillis()
            
            val needRefreshComponents = HashMap<TextbookComponent, Version>()
            
            for (component in textBook.getComponents()) {
                val serverVersion = component.parsedVersion
                
                // Components without a status are skipped entirely: they are neither checked nor
                // listed.
                val componentStatus = component.status ?: continue
                
                if (componentStatus.isLoaded) {
                    // Each loaded component's database is opened, its version read, and the
                    // database closed before the next component is handled.
                    if (!bookContentProvider.openBase(component.getDatFileName())) {
                        AppLogger.warn(
                            "Ошибка при открытии базы " + component.getDatFileName(),
                            Throwable(),
                            "CONTENT"
                        )
                        // A failure to open skips this component; later components are still
                        // checked.
                        continue
                    }
                    val datVersion = bookContentProvider.versionInfo
                    val npaVersion = Version(datVersion)
                    bookContentProvider.close()
                    
                    // A refresh is offered only when isNewerThan reports the server version ahead
                    // of the local one; the map stores the local version.
                    if (serverVersion.isNewerThan(npaVersion)) {
                        AppLogger.debug(
                            "Предложим проапдейтить компонент "
                                    + component.getFormattedId()
                                    + ", т.к. версия datf "
                                    + npaVersion
                                    + ", а версия на сервере "
                                    + serverVersion,
                            "BASES_DOWNLOADING"
                        )
                        needRefreshComponents[component] = npaVersion
                    }
                } else {
                    // Components that have a status but are not loaded are always listed, with an
                    // empty Version as their local version.
                    needRefreshComponents[component] = Version()
                }
            }
            App.logMessage("End of TextBookUpdateListener::getNeedUpdateComponents; spendTime:" + (System.currentTimeMillis() - startTime) + " [[" + textBook.name)
            return needRefreshComponents
        }
    }
}
