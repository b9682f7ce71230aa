/*
 * Migrates already downloaded textbook bases into the database and then fetches from the server
 * the books they belong to. execute first scans the textbook folders, deleting temporary or
 * unrecognised files and recording each valid base with its version, size and folder. These
 * records are inserted locally before any network access. Then, if online, each distinct base id
 * is used to find the owning book id, the book and its versions, and a book built from the latest
 * bases is handed to the loaded-book repository.
 */
package app.migration

import api.MesApiService
import app.book.toBook
import app.content2.ContentFolders
import app.data.repository.LoadedBookComponentRepository
import app.data.repository.LoadedBookRepository
import app.logging.AppLogger
import app.model.book.TextbookComponent
import app.network.NetworkStateChecker
import app.startup.DataMigrationManager
import book.model.LoadedBook
import book.model.LoadedBookComponent
import db.migrations.DbVersions
import dependencies.BaseAndVersion
import io.reactivex.Completable
import io.reactivex.Single
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.BookContentProvider
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Миграция данных о скачанных книгах.
 * Находим все скачанные базовые внутри папок учебников, записываем их в базу
 * и по их айдишникам получаем с сервера книги, в которые они входят.
 * */
class PelvaVikMigration : DataMigrationManager.Migration(DbVersions.Version.VERSION_107_108) {

    /**
     * Each dependency is looked up from the app component only when first needed, so creating the
     * migration does not touch them.
     */
    private val bookDirsLazy: Lazy<ContentFolders> =
        lazy { App.getAppComponent().contentRepository }
    private val contentProviderLazy: Lazy<BookContentProvider> =
        lazy { App.getAppComponent().bookContentProvider }
    private val databaseLazy: Lazy<LoadedBookComponentRepository> =
        lazy { App.getAppComponent().readingRepository }
    private val bookLoaderLazy: Lazy<LoadedBookRepository> =
        lazy { App.getAppComponent().controller }
    private val apiLazy: Lazy<MesApiService> =
        lazy { App.getAppComponent().schoolRepository }
    private val networkLazy: Lazy<NetworkStateChecker> =
        lazy { App.getAppComponent().networkStateChecker }

    override fun execute(): Boolean {
        val baseInfo = collectPelvaVik()
        insertMigratedBooks(baseInfo)
        // Local inserts do not depend on the network, and the returned value is false only when
        // the device is offline at this point.
        return migrateBaseVersions(baseInfo)
    }

    private fun insertMigratedBooks(baseInfo: List<BaseAndVersion>) {
        for (info in baseInfo) {
            val component = LoadedBookComponent(
                _baseId = info.baseId,
                _version = info.version,
                _sizeBytes = info.sizeBytes,
                _isEpub = false,
                _fileDir = info.fileDir
            )
            // Each insert has its own try, so a failing component is logged and the remaining ones
            // are still inserted.
            try {
                databaseLazy.value.wrapComponent(component).blockingAwait()
            } catch (e: Exception) {
                logError("Error migration $baseInfo", e)
            }
        }
    }

    private fun migrateBaseVersions(baseInfo: List<BaseAndVersion>): Boolean {
        if (!networkLazy.value.isOnline()) {
            logError("Нет интернета", null)
            return false
        }
        // Several files may share a base id, so ids are deduplicated to query each base once. A
        // failure for one base is logged and the loop moves on.
        baseInfo.map { it.baseId }
            .distinct()
            .forEach { baseId ->
                try {
                    apiLazy.value.getBookVersions(
                        ebookIds = baseId,
                        perPage = 100
                    )
                        .flatMapCompletable {
                            loadBookVersions(it)
                        }.onErrorComplete { isMissingBaseError(it) }
                        .blockingAwait()

                } catch (e: Exception) {
                    logError("Error migration $baseId", e)
                }
            }
        return true
    }

    private fun loadBookVersions(baseVersions: List<BookVersionDTO>): Completable {
        // Takes the book id of the last version that has one. If no version carries a book id,
        // MissingBaseException is thrown, which isMissingBaseError recognises by type.
        val bookId = baseVersions
            .mapNotNull { it.bookId }
            .lastOrNull() ?: run {
            throw MissingBaseException()
        }

        return Single.zip(
            apiLazy.value.getBook(bookId),
            apiLazy.value.getBookVersionsByBook(bookId)
        ) { bookDTO, bookBasesVersions -> pairBookWithVersions(bookDTO, bookBasesVersions) }
            .flatMapCompletable { buildBookRequest(it) }
            .doOnError { logError("Error migration book $bookId", it) }
            .onErrorComplete()
    }

    private fun buildBookRequest(pair: Pair<BookDTO, List<BookVersionDTO>>): Completable {
        val (bookDTO, bookBasesVersion) = pair
        // Only versions with isLatest exactly true count, since null compares unequal. For
        // example, latest versions with bases a,b and b,c give the id list a,b,c.
        val latestBookVersions = bookBasesVersion.filter { it.isLatest == true }
            .flatMap { it.bases ?: emptyList() }
            .map { it.baseId }
            .distinct()
        val book = bookDTO.toBook(latestBookVersions)
        return bookLoaderLazy.value.wrapBook(book)
    }

    private fun collectPelvaVik(): List<BaseAndVersion> {
        val baseInfo = mutableListOf<BaseAndVersion>()

        val filesInFolders = listBookFiles()
        // Group 2 captures the eight hex digits of the base id. For example,
        // paused_base_0A1B2C3D.datf yields 0A1B2C3D, and matches() requires the whole file name to
        // fit.
        val bookPattern = Pattern.compile("(loading_base_|paused_base_)?([0-9A-Fa-f]{8})\\.(datf|tmp)")

        for (file in filesInFolders) {
            val matcher: Matcher = bookPattern.matcher(file.name)
            if (!matcher.matches()) {
                continue
            }

            val baseId: String = matcher.group(2)
            if (!file.exists()) {
                continue
            }
            val ext: String = file.extension
            if (ext == "tmp") {
                file.delete()
                continue
            }

            val contentProvider = contentProviderLazy.value
            // Files the content provider does not accept as book files are deleted and skipped.
            // versionInfo is read before close is called.
            if (!contentProvider.openBase(file.name)) {
                file.delete()
                continue
            }

            val versionInfo = contentProvider.versionInfo
            contentProvider.close()

            baseInfo.add(
                BaseAndVersion(
                    baseId,
                    TextbookComponent.LoadStatus.LOADED,
                    versionInfo.majorVersion.toString()+"."+versionInfo.minorVersion,
                    file.length(),
                    file.parent,
                )
            )
        }

        return baseInfo
    }

    private fun listBookFiles(): List<File> {
        // Absolute paths are deduplicated so a file reachable through more than one listed folder
        // is collected once.
        val fileStrings = bookDirsLazy.value.getTextbookFolders()
            .flatMap { path -> File(path).listFiles()?.toList() ?: emptyList() }
            .map { it.absolutePath }
            .distinct()
        return fileStrings.map { File(it) }
    }

    private fun logError(message: String, e: Throwable?) {
        AppLogger.error("Ошибка при выполнении PelvaVik_Migration_To_108: $message", e, "MIGRATION")
    }

    private class MissingBaseException : Exception()

    companion object {
        private fun pairBookWithVersions(
            bookDTO: BookDTO,
            bookBasesVersions: List<BookVersionDTO>
        ): Pair<BookDTO, List<BookVersionDTO>> =
            Pair(bookDTO, bookBasesVersions)
        /**
         * Matches only MissingBaseException, the error loadBookVersions throws when no version
         * names a book.
         */
        private fun isMissingBaseError(it: Throwable) = it is MissingBaseException
    }
}
