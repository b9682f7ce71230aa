/*
 * Works out which book bases a lesson template needs, checks them against the locally known books,
 * and reports the ones to download or reload. loadLesson collects base ids from the datf items of
 * every stage and from the lesson's material paths. loadLessonComponents then picks the candidate
 * books, either from the lesson template stored in the user profile or by matching material paths
 * in the textbook cache, with unmatched paths gathered into one placeholder book. BookLoadCallback
 * compares each needed component's status and version, hands the reload map to the cache, fills in
 * absolute links and passes the result to the caller's callback.
 */
package ru.telralor.mes.utils

import android.text.TextUtils
import app.book.content.BookContentCache
import app.model.book.TextBook
import app.model.book.TextbookComponent
import app.textbook.TextbookCache
import app.error.report.ErrorReporter
import app.logging.AppLogger
import app.content3.ProfileManager
import ru.telralor.mes.api2.core.AsyncCallback
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.model.muc.BaseInfo
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded
import ru.telralor.mes.utils.exception.CannotLoadProperBaseVersionException

/**
 * Определяет по шаблону урока, какие компоненты книг нужно загрузить (или перезагрузить),
 * и проставляет им абсолютные ссылки из материалов урока.
 */
class BookComponentsLoader(private val bookProvider: TextbookCache) {

    /**
     * Добавляем компонент в список компонентов книги (создаём список, если его ещё нет)
     */
    private fun addComponent(
        components: MutableMap<TextBook, MutableList<TextbookComponent>>,
        textBook: TextBook,
        list: MutableList<TextbookComponent>?,
        component: TextbookComponent
    ): MutableList<TextbookComponent> {
        // The same list object is returned so the caller can pass it back for the next component
        // of the same book; only the first call for a book creates the list and registers it in
        // the map.
        var result = list

        if (result == null) {
            result = ArrayList()
            components[textBook] = result
        }
        result.add(component)

        // Runs for every component queued for loading, not only for the first component of a book.
        BookContentCache.releaseProvider(component.baseId)
        return result
    }

    /**
     * Сверяет компоненты полученных книг с нужными уроку и собирает те, что надо загрузить.
     */
    private class BookLoadCallback(
        private val componentIds: Set<Long>,
        private val loader: BookComponentsLoader,
        private val datfs: List<CheckBaseLoaded.BookPath>?,
        private val callback: AsyncCallback<DefaultLoadingComponentsData>
    ) : AsyncCallback<List<TextBook>> {

        /**
         * Получили список книг, нужно понять, какие компоненты не загружены
         * или загружены не той версии.
         */
        override fun onSuccess(result: List<TextBook>) {
            // Maps each book to the components that must be downloaded or reloaded; only books
            // with at least one such component get an entry.
            val componentsToReload: MutableMap<TextBook, MutableList<TextbookComponent>> = HashMap()
            // Holds components that are loaded at the wrong version and already selected; they are
            // never added to the reload map, and any of them fails the whole check.
            val componentsToFail: MutableSet<TextbookComponent> = HashSet()

            for (textBook in result) {
                // Starts as null for a new book, so addComponent creates the book's list on its
                // first queued component and the returned list is reused for the rest.
                var list = componentsToReload[textBook]

                for (component in textBook.components) {

                    // Components of a book that the lesson does not reference are ignored, even if
                    // they are missing or outdated.
                    if (!componentIds.contains(component.baseId))
                        continue

                    if (component.status == TextbookComponent.LoadStatus.LOADED) {
                        // версия базы на устройстве
                        val fromDatf = component.fetchDiskVersion(false)

                        // версия базы, для которой составлялся сценарий урока
                        val serverVersion = component.version
                        // Example: a server version "5" with a disk version "4" goes to the fail
                        // or reload branch; equal strings only produce a debug log.
                        if (!loader.isSameVersion(serverVersion, fromDatf)) {

                            // A selected component with a wrong version is treated as already
                            // retried, so it goes to the fail set instead of being queued again.
                            if (component.isSelected) {
                                // Обновить книгу уже пробовали, но она загружена другой версией
                                AppLogger.warn("Базу "
                                        + component.formattedId
                                        + " уже пробовали обновить до "
                                        + serverVersion
                                        + ", а она все равно неправильной версии ("
                                        + fromDatf + "). Не можем войти в урок (нет базы нужной версии).",
                                    "LESSON_LIFECYCLE")

                                componentsToFail.add(component)
                            } else {
                                // версия книги не та, что нужна, будем перезагружать
                                AppLogger.debug("Будем перезагружать компонент "
                                        + component.formattedId
                                        + " (просто база), т.к. версия базы на устройстве ("
                                        + fromDatf
                                        + ") не соответствует версии базы, для которой составлялся сценарий ("
                                        + serverVersion + ").",
                                    "LESSON_LIFECYCLE")

                                list = loader.addComponent(componentsToReload, textBook, list, component)
                            }
                        } else {
                            // версия книги совпадает с требуемой
                            AppLogger.debug("Компонент "
                                    + component.formattedId
                                    + " (просто база) загружен, версия актуальна (" + fromDatf + ").",
                                "LESSON_LIFECYCLE")
                        }
                    } else {
                        // Книга не загружена
                        AppLogger.debug("Компонент "
                                + component.formattedId
                                + " (просто база) необходим для урока и не загружен, будем загружать.",
                            "LESSON_LIFECYCLE")

                        // Any status other than LOADED is queued, whatever its version.
                        list = loader.addComponent(componentsToReload, textBook, list, component)
                    }
                }
            }
            // есть базы, которые не удалось обновить до нужной версии
            if (componentsToFail.isNotEmpty()) {
                AppLogger.error("Не удалось обновить базы до правильной версии" +
                        componentsToFail, "LESSON_LIFECYCLE")
                callback.onFailure(CannotLoadProperBaseVersionException(componentsToFail))
                return
            }

            AppLogger.debug("Выяснили, какие компоненты не загружены (либо надо перезагрузить): "
                    + componentsToReload, "LESSON_LIFECYCLE")

            // The cache is updated with the map before links are applied, and both steps happen
            // before the callback sees the result.
            @Suppress("UNCHECKED_CAST")
            loader.bookProvider.updateComponents(componentsToReload as MutableMap<TextBook, List<TextbookComponent>>)
            // проставляем абсолютные ссылки
            loader.applyAbsoluteUrls(componentsToReload, datfs)

            // An empty map is still delivered as success when every component is current.
            callback.onSuccess(DefaultLoadingComponentsData(componentsToReload))
        }

        override fun onFailure(caught: Throwable) {
            AppLogger.warn("Не удалось проверить загруженность баз для урока", caught,
                "LESSON_LIFECYCLE")
            // The error is passed on unchanged after logging.
            callback.onFailure(caught)
        }
    }

    /**
     * Определяем, какие компоненты нужны для урока, и передаём книги с ними на проверку загрузки.
     */
    private fun loadLessonComponents(
        lessonId: Int,
        components: List<BaseInfo>,
        callback: AsyncCallback<DefaultLoadingComponentsData>,
        template: LessonTemplate,
        datfs: List<CheckBaseLoaded.BookPath>?) {
        AppLogger.debug("Для урока нужны компоненты: " + BaseInfo.getIdsString(components) +
                ". Выясним, какие из них необходимо загрузить.", "LESSON_LIFECYCLE")


        // запоминаем id баз
        val componentIds: MutableSet<Long> = HashSet()
        // Components with an empty baseId are skipped; the others are parsed from hex into the
        // Long ids that BookLoadCallback compares with component.baseId.
        for (component in components) {

            if (TextUtils.isEmpty(component.baseId))
                continue

            val baseId = BookContentCache.parseHexId(component.baseId)

            if (baseId != null && baseId != -1L) componentIds.add(baseId)
        }

        val bookLoadCallback = BookLoadCallback(componentIds, this, datfs, callback)


        // When the profile is gone, the method returns without notifying the callback, so the
        // caller receives neither success nor failure.
        if (!isUserLoggedIn()) {
            // пользователь вышел из профиля во время проверки
            AppLogger.warn("Вылогинились на момент проверки доступности баз - не доводим проверку до конца.",
                Throwable(), "LESSON_LIFECYCLE")
            return
        }

        // профиль пользователя
        val profileData = ProfileManager.currentProfile

        // шаблон урока из профиля
        var totalTemplate = profileData?.getLessonTemplateById(lessonId)

        // учебники шаблона урока
        val textbooks = totalTemplate?.textBooks

        // A non-empty textbook list in the stored lesson template takes priority; the material
        // paths are then not searched and no placeholder is created.
        if (textbooks != null && textbooks.isNotEmpty()) {
            // The check is handed to App.postToMainThread instead of being run inside this call,
            // on both the template path and the material path.
            App.getInstance().postToMainThread { bookLoadCallback.onSuccess(textbooks) }
            return
        }

        // необходимые книги в этом сценарии
        val textBooksSet: MutableSet<TextBook> = HashSet()

        // книга-плейсхолдер для материалов из шаблона урока, которых нет в кэше
        var placeholder: TextBook? = null

        // проходим по книгам из материалов урока
        if (datfs != null) {

            for (book in datfs) {
                val bookId = book.longBaseId

                // Looks up the book and sub-book pair holding this base id; on a hit the
                // material's base version is stored on the sub-book and the parent book is added
                // once, since the set drops repeats.
                val pair = bookProvider.findPairById(bookId)
                if (pair != null) {
                    // найдена связка книга-подкнига
                    pair.second.setVersion(book.baseVersion)
                    textBooksSet.add(pair.first)
                } else { // книги не нашли - добавляем компонент в плейсхолдер
                    // Created lazily and added to the set only once, so all unmatched paths become
                    // components of a single placeholder book.
                    if (placeholder == null) {
                        placeholder = TextBook.createPlaceholder()
                        textBooksSet.add(placeholder)
                    }
                    placeholder?.addComponent(TextbookComponent.fromBookPath(book))
                }
            }
        }

        if (placeholder != null) {
            // The placeholder is saved and added to the cache before the check is posted.
            bookProvider.saveTextbooks(listOf(placeholder))
            bookProvider.addTextbook(placeholder)
        }
        // The set is copied into a list, so each book is checked once even when several material
        // paths point into it.
        App.getInstance().postToMainThread { bookLoadCallback.onSuccess(ArrayList(textBooksSet)) }
    }

    /**
     * Проставляет компонентам [TextbookComponent] абсолютные ссылки из путей материалов урока
     */
    private fun applyAbsoluteUrls(components: Map<TextBook, List<TextbookComponent>>, datfs: List<CheckBaseLoaded.BookPath>?) {
        // A null material list only reports an error; the components keep whatever links they
        // already had.
        if (datfs == null) {
            ErrorReporter.logError("datfs cannot be null", "LESSON_LIFECYCLE")
            return
        }

        for (bookComponents in components.values) {
            for (component in bookComponents) {
                for (data in datfs) {
                    // база совпадает, урл есть
                    if (data.longBaseId == component.baseId && data.urlAbsolute != null) {
                        // Every material path is checked, so when several paths share a base id,
                        // the last one with a non-null absolute URL sets the link.
                        component.setLink(data.urlAbsolute)
                    }
                }
            }
        }
    }

    /**
     * Собирает базы, нужные для урока, и запускает проверку их загрузки
     */
    fun loadLesson(lessonTemplate: LessonTemplate,
                   callback: AsyncCallback<DefaultLoadingComponentsData>) {

        // все проверяемые на загрузку базы урока
        val allComponentsInLesson: MutableSet<BaseInfo> = HashSet()

        // проходим по всем этапам урока
        for (stage in lessonTemplate.brateRo.stages) {
            for (item in stage.dorreTroBookItems) {
                // Only datf items count; stubbed and epub items are skipped as well.
                if (!DorreTroBookItem.PathType.isDatf(item.pathType) || item.isStubbed || item.isEpub) {
                    continue
                }

                // The base id is taken from the item's content path; an empty result is logged and
                // the item is ignored.
                val baseId = ContentEntry.getBaseId(item.contentPath)
                if (TextUtils.isEmpty(baseId)) {
                    AppLogger.warn("Can't get baseId from dorreTroBookItem: $item",
                        "BASES_DOWNLOADING")
                    continue
                }

                allComponentsInLesson.add(BaseInfo(baseId))
            }
        }

        // используемые в сценарии книги
        val datfs = CheckBaseLoaded.BookPath.from(lessonTemplate.usedMaterialsSet)?.let { ArrayList(it) }

        // The template id is what selects the stored lesson template from the user profile.
        loadLessonComponents(lessonTemplate.id,
            ArrayList(allComponentsInLesson),
            callback,
            lessonTemplate,
            datfs
        )
    }

    /**
     * @param neededVersion версия, для которой составлялся сценарий
     * @param currentVersion версия, которая в наличии на девайсе
     */
    private fun isSameVersion(neededVersion: String, currentVersion: String): Boolean {
        // Plain string equality, so "1.2" and "1.20" count as different versions and trigger a
        // reload.
        return currentVersion == neededVersion
    }

    private fun isUserLoggedIn(): Boolean {
        // Being logged in is judged only by ProfileManager holding a non-null profile.
        return ProfileManager.currentProfile != null
    }
}
