/*
 * Compares the required book versions with the downloaded ones, loads only those that differ, and
 * pairs each loaded book with its components. Separately, the class holds one current
 * PupilLessonModel that callers read and replace.
 */
package app.di.single

import app.book.fromVersion
import app.di3.BehaviorValue
import app.journal.groups.BookRepository
import app.model.book.TextBook
import app.model.book.TextbookComponent
import dependencies.BaseAndVersion
import io.reactivex.Single
import ru.telralor.mes.model.PupilLessonModel
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData

class LoadingComponentsInteractor(private val repository: BookRepository) {
    /**
     * Starts as PupilLessonModel(-1, -1), which getPupilLessonModel returns until
     * setPupilLessonModel is first called.
     */
    private val pupilLessonRelay = BehaviorValue(PupilLessonModel(-1, -1))

    // Keeps only the versions that were actually requested for each book.
    private fun fetchBookVersions(baseToVersion: Map<String, String>): Single<List<TextBook>> {
        return repository.loadBookVersions(baseToVersion.keys)
            .map { bookVersions ->
                bookVersions
                    .filter { baseToVersion[it.ebookId] == it.version }
                    .map { it.fromVersion() }
            }
    }

    /**
     * Example: required {a:2, b:1} with downloaded {a:2, b:0} leaves {b:1}, so only b is
     * requested, and only rows of b with version 1 are kept. If every version matches, an empty
     * map goes to fetchBookVersions.
     */
    fun loadRequiredComponents(requiredBaseToVersion: Map<String, String>): Single<DefaultLoadingComponentsData> {
        return repository.getDownloadedBooks()
            .map { loaded -> loaded.toBaseToVersionMap() }
            .map { loadedBasesToVersions -> requiredBaseToVersion.filterChanged(loadedBasesToVersions) }
            .flatMap { fetchBookVersions(it) }
            .map { DefaultLoadingComponentsData(it.associateToComponents()) }
    }

    fun getPupilLessonModel(): PupilLessonModel {
        return pupilLessonRelay.value
    }

    fun setPupilLessonModel(pupilLessonModel: PupilLessonModel) {
        pupilLessonRelay.value = pupilLessonModel
    }
}

/**
 * If two entries share a base, associate keeps the version of the last one.
 */
private fun List<BaseAndVersion>.toBaseToVersionMap(): Map<String, String> =
    associate { it.baseId to it.version }

private fun List<TextBook>.associateToComponents(): Map<TextBook, List<TextbookComponent>> =
    associate { it to it.components }

// Entries whose version differs from the loaded one (or that are not loaded at all).
private fun Map<String, String>.filterChanged(loaded: Map<String, String>): Map<String, String> =
    filter { (key, value) -> loaded[key] != value }
