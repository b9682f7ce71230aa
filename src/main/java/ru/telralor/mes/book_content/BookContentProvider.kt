/*
 * Opens one content base at a time in a shared native Engine and turns the engine's numbered word
 * lists into ContentEntry objects, entry trees, rendered HTML files, search results and version
 * data. Most reads move the engine to a path or level first (goToByPath, goToLevelDown,
 * goToLevelUp, goToRoot) and then read variants at that position, so each move and its read stay
 * inside one synchronized(engine) block. openBaseWithFlag must succeed before the list queries
 * return anything; several of them return empty, null or -1 values while the provider is closed.
 * close() releases the engine unless setLocked(true) was called. The baseId taken from the file
 * name is stamped on every entry, and buildContentFile checks it.
 */
package ru.telralor.mes.book_content

import android.content.Context
import android.util.Pair
import app.book.content.parseContentType
import app.di4.AppComponentHolder
import app.error.report.ErrorReporter
import io.reactivex.Single
import java.io.File
import app.logging.AppLogger
import ru.telralor.mes.book_content.info.ContentInfo
import ru.telralor.mes.book_content.info.ContentInfoException
import ru.telralor.mes.book_content.info.ContentInfoParser
import ru.telralor.mes.book_content.model.AtomicContentEntry
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.book_content.model.ContentFileParams
import ru.telralor.mes.book_content.model.QuestionInfo
import ru.telralor.mes.jni.ContentType
import ru.telralor.mes.jni.Engine
import ru.telralor.mes.jni.ListVariantTypes
import ru.telralor.mes.jni.WordListType
import ru.telralor.mes.utils.UiUtils
import schedulers.SchedulerProvider
import app.content2.ContentFolders
import app.textbook.TextbookCache
import app.toc.ContentNode

class BookContentProvider(
    private val context: Context,
    private val engine: Engine,
    private val storageUtils: ContentFolders,
    private val bookProvider: TextbookCache,
    private val schedulerProvider: SchedulerProvider
) {
    /**
     * A ContentEntry built from one full-text search hit; the hit's full text, word positions and
     * words are read from the wrapped Engine.SearchResult each time they are accessed.
     */
    @Suppress("unused")
    inner class SearchContentEntry(
        title: String,
        baseId: Long,
        list: Int,
        path: List<Int>,
        anchor: String,
        contentType: ContentType,
        private val searchResult: Engine.SearchResult
    ) : ContentEntry(title, baseId, list, path, anchor, contentType) {
        val fullText: String get() = searchResult.getFullText()
        val wordPositions: IntArray get() = searchResult.getWordPositions()
        val words: Array<String> get() = searchResult.getWords()
        override fun equals(other: Any?): Boolean = other is SearchContentEntry && title == other.title
        override fun hashCode(): Int = title.hashCode()
    }

    /**
     * Set by setLocked; while true, close() only logs and keeps the engine open.
     */
    private var locked = false
    /**
     * Name of the base file that is open, or null after close(); openBaseWithFlag compares it to
     * skip reopening the same base.
     */
    var currentBaseName: String? = null
        private set
    /**
     * Numeric base id parsed from the opened file name; it is stamped on every entry created here,
     * and buildContentFile refuses entries carrying a different value.
     */
    var baseId: Long = 0
        private set
    var isOpened = false
        private set

    /**
     * The engine must be moved to the entry's path before the count is read, so the count is for
     * the level that holds the entry.
     */
    fun getWordCountForEntry(entry: ContentEntry): Int = synchronized(engine) {
        engine.goToByPath(entry.listId, entry.entryPath)
        engine.getNumberOfWords(entry.listId)
    }

    // index of the word variant of the given type, or -1
    private fun findVariantIndex(target: ListVariantTypes, list: Int): Int {
        val variantTypes = engine.getWordVariantTypes(list)
        return variantTypes
            .indices.firstOrNull { ListVariantTypes.valueOf(variantTypes[it]) == target }
            ?: -1
    }

    /**
     * Reads one named variant of the entry's word. It returns null when the list has no variant of
     * that type or when the word has fewer variants than that index.
     */
    fun getVariantText(variantType: ListVariantTypes, entry: ContentEntry): String? {
        synchronized(engine) {
            val list = entry.listId
            engine.goToByPath(list, entry.entryPath)
            val wordIndex = entry.lastIndexInPath
            val index = findVariantIndex(variantType, list)
            if (index < 0) return null
            val variants = engine.getWordVariants(list, wordIndex)
            return if (variants.size <= index) {
                AppLogger.debug("Error in contentTypeVariantIndex ", "CONTENT")
                null
            } else variants[index]
        }
    }

    /**
     * Scans every list and adds its id once for each usage that matches listType. For example, if
     * lists 0..3 have usages [Dictionary], [TextBook], [Tests], [TextBook], a TextBook query gives
     * [1, 3]. The result is empty while no base is open.
     */
    fun getListIdsByType(listType: WordListType): List<Int> = synchronized(engine) {
        val list = mutableListOf<Int>()
        if (isOpened) {
            for (i in 0 until engine.getNumberOfLists()) {
                val usages = engine.getUsage(i)
                for (usage in usages) {
                    if (WordListType.valueOf(usage) == listType) {
                        list.add(i)
                    }
                }
            }
        }
        list
    }

    /**
     * Keeps only the first TextBook list, then appends all Dictionary lists. For example, TextBook
     * [2, 5] and Dictionary [3, 7] give [2, 3, 7].
     */
    val textBookAndDictionaryIds: List<Int>
        get() {
            val list = getListIdsByType(WordListType.TextBook).toMutableList()
            while (list.size > 1) list.removeAt(1)
            list.addAll(getListIdsByType(WordListType.Dictionary))
            return list
        }

    /**
     * Returns the next sibling at the same level, or null at the last one. For example, path [1,
     * 4] in a level of 6 words becomes [1, 5]; with 5 words, 5 <= 4 + 1 and null is returned. The
     * caller's entryPath array is changed in place before the entry is built, so the returned
     * entry gets a copy of the new path.
     */
    fun getNextEntry(currentEntry: ContentEntry): ContentEntry? {
        synchronized(engine) {
            val path = currentEntry.entryPath
            val list = currentEntry.listId
            val lastIndex = path[path.size - 1]
            engine.goToByPath(list, path)
            if (engine.getNumberOfWords(list) <= lastIndex + 1) return null
            path[path.size - 1] = lastIndex + 1
            engine.goToByPath(list, path)
            val variants = engine.getWordVariants(list, lastIndex + 1)
            // The title comes from the eVariantShow variant, or from variant 0 when the list
            // defines no such variant.
            val indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list).takeIf { it >= 0 } ?: 0
            return ContentEntry(variants[indexVariantShow], baseId, list, path.toList(), "", currentEntry.contentType)
        }
    }

    /**
     * Drops the last path element to reach the parent. For example, [1, 4, 2] gives the entry at
     * [1, 4]; a one-element path has no parent and gives null.
     */
    fun getParentEntry(entry: ContentEntry): ContentEntry? {
        val path = entry.entryPath
        if (path.size <= 1) return null
        return getEntryByPath(entry.listId, path.copyOf(path.size - 1))
    }

    /**
     * The list id and path are parsed from the path string by the ContentEntry constructor; the
     * engine's result is cast, so anything other than a QuestionInfo throws ClassCastException.
     */
    fun getQuestionInfo(path: String): QuestionInfo {
        val entry = ContentEntry("", path, "", ContentType.question)
        return engine.getQuestionInfo(entry.listId, entry.entryPath) as QuestionInfo
    }

    /**
     * Uses the first TextBook list's tree, and falls back to the first Dictionary list only when
     * that tree gives no entries.
     */
    val rootEntries: List<ContentEntry>
        get() = synchronized(engine) {
            var rootList = collectRootEntries(WordListType.TextBook)
            if (rootList.isEmpty()) rootList = collectRootEntries(WordListType.Dictionary)
            rootList
        }

    /**
     * From the Tests list tree, keeps only entries typed test or Chapter.
     */
    val testEntries: List<ContentEntry>
        get() = synchronized(engine) {
            val list = collectRootEntries(WordListType.Tests).toMutableList()
            list.removeAll { it.contentType != ContentType.test && it.contentType != ContentType.Chapter }
            list
        }

    fun getTitle(): String = if (!isOpened) "" else engine.getTitle()

    /**
     * On a closed provider, logs an error and returns VersionInfo(-1, -1) in place of calling the
     * engine.
     */
    val versionInfo: Engine.VersionInfo
        get() = if (isOpened) engine.getVersion() else {
            ErrorReporter.logError("getVersion() is supposed to be called on opened provider.", "CONTENT_LIFECYCLE")
            Engine.VersionInfo(-1, -1)
        }

    /**
     * Reads the version of any base file without touching the open base. A separate engine from
     * the app component opens the file, is read and is closed again, and the lock on the
     * provider's engine serializes this with other engine use. The result stays (-1, -1) if the
     * file cannot be opened.
     */
    fun readVersionInfo(baseName: String): Engine.VersionInfo {
        val localEngine = AppComponentHolder.appComponent.engine
        var version = Engine.VersionInfo(-1, -1)
        synchronized(engine) {
            AppLogger.warn(String.format("Открываем engine для учебника с базой: %s", baseName), "CONTENT_LIFECYCLE")
            val file = findBookFile(baseName)
            if (localEngine.open(file.parent + "/", file.name)) {
                version = localEngine.getVersion()
                AppLogger.warn(String.format("Закрываем engine для учебника с базой: %s", baseName), "CONTENT_LIFECYCLE")
                localEngine.close()
            }
        }
        return version
    }

    /**
     * Returns the first existing file among the textbook folders, in their order. If none exists,
     * it returns a path in booksFolder that may not exist, so callers still check exists().
     */
    private fun findBookFile(fileName: String): File {
        for (folder in storageUtils.getTextbookFolders()) {
            val file = File("$folder/$fileName")
            if (file.exists()) return file
        }
        return File(storageUtils.getBooksFolder() + "/" + fileName)
    }

    /**
     * Returns an empty array for a null entry or a path the engine rejects.
     */
    @Synchronized
    fun getWordImage(entry: ContentEntry?): ByteArray =
        if (entry == null || !engine.isPathValid(entry.listId, entry.entryPath)) ByteArray(0)
        else engine.getWordImage(entry.listId, entry.lastIndexInPath)

    /**
     * The path is taken from the engine's current position in the list, not built from index, so
     * the list must already be at the level that holds the word. The title falls back to "-" when
     * the word has no variants.
     */
    fun createParagraphEntry(list: Int, index: Int): ContentEntry {
        val indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list).takeIf { it >= 0 } ?: 0
        val variants = engine.getWordVariants(list, index)
        val path = mutableListOf<Int>().apply {
            engine.getCurrentPath(list).forEach { add(it) }
        }
        val title = if (variants.isNotEmpty()) variants[indexVariantShow] else "-"
        return ContentEntry(title, baseId, list, path, "", ContentType.Paragraph)
    }

    @Synchronized
    fun compareFirstLetters(current: ContentEntry, entry: ContentEntry?): Pair<Boolean, Char> {
        val s = engine.chop(current.title, false)
        val first = if (s.isEmpty()) '\u0000' else firstLetterOrDigit(s)
        return if (entry == null) {
            Pair(true, first)
        } else {
            val chopped = engine.chop(entry.title, false)
            // an empty title is compared as "0"
            val other: Any = if (chopped.isEmpty()) 0 else firstLetterOrDigit(chopped)
            Pair(engine.compare(first.toString(), other.toString(), false) != 0, first)
        }
    }

    private fun firstLetterOrDigit(s: String?): Char {
        if (s.isNullOrEmpty()) return '\u0000'
        return s.toList().firstOrNull { Character.isLetterOrDigit(it) } ?: '\u0000'
    }

    /**
     * Climbs one level at a time until the engine reports the list at its root.
     */
    fun goToRoot(list: Int) = synchronized(engine) {
        while (!engine.isRoot(list)) engine.goToLevelUp(list)
    }

    fun isEntryInListType(entry: ContentEntry, listType: WordListType): Boolean =
        synchronized(engine) {
            val ids = getListIdsByType(listType)
            ids.any { it == entry.listId }
        }

    /**
     * True when more than one list is marked as Dictionary.
     */
    fun hasMultipleDictionaries(): Boolean = getListIdsByType(WordListType.Dictionary).size > 1

    /**
     * A section is a valid entry that has child entries and no translation of its own.
     */
    fun isSectionEntry(entry: ContentEntry): Boolean =
        engine.isPathValid(entry.listId, entry.entryPath) &&
            engine.hasHierarchy(entry.listId, entry.lastIndexInPath) &&
            !engine.hasTranslation(entry.listId, entry.lastIndexInPath)

    /**
     * False while no base is open; otherwise the engine validates the entry's list and path.
     */
    fun isEntryAvailable(entry: ContentEntry): Boolean {
        if (!isOpened) return false
        return engine.isPathValid(entry.listId, entry.entryPath)
    }

    /**
     * The dictionary flag is set on the engine before rendering, inside the same lock, so another
     * caller cannot change it between these two calls.
     */
    fun getContentFile(contentFileParams: ContentFileParams): String? = synchronized(engine) {
        engine.setNeedDictionary(contentFileParams.isDictionary)
        buildContentFile(contentFileParams)
    }

    /**
     * Renders the entry to an HTML file in the temp folder and returns its path, or null on a null
     * entry, a foreign baseId or a failed save. The file name holds the entry key, screen size and
     * rounded scale. For example, at 1080x1920 with fontScale 1.0 and contentScale 1.25,
     * round(1.25) * 12 = 12 gives "screen_1080_x_1920_font_12".
     */
    private fun buildContentFile(params: ContentFileParams): String? {
        val entry = params.entry ?: return null
        val entryKey = entry.fullPathString
        val scale = params.fontScale * params.contentScale
        if (entry.baseId != baseId) {
            AppLogger.warn("$entryKey: baseId doesn`t equal BookContentProvider's _baseId - $baseId, skip building content", Throwable(), "CONTENT_LIFECYCLE")
            return null
        }
        val hash = String.format("screen_%d_x_%d_font_%d", UiUtils.getScreenWidth(), UiUtils.getScreenHeight(), Math.round(scale) * 12)
        val fileName = String.format("html_%s_%s.html", entryKey, hash)
        val destPath = File(storageUtils.getTempFolder(), fileName).absolutePath
        // Atomic entries are saved by atomic id, test entries as a whole section, and all other
        // entries by saveEntryContent.
        val saved = when {
            entry is AtomicContentEntry -> saveAtomicContent(entry, params, destPath, scale)
            entry.contentType == ContentType.test -> saveSectionContent(entry, params, destPath, scale)
            else -> saveEntryContent(entry, params, destPath, scale)
        }
        return if (saved) {
            AppLogger.debug("getContentFile is completed for $entryKey", "CONTENT_LIFECYCLE")
            destPath
        } else {
            AppLogger.warn("getContentFile failed to save translation for $entryKey", Throwable(), "CONTENT_LIFECYCLE")
            null
        }
    }

    private fun saveAtomicContent(entry: AtomicContentEntry, params: ContentFileParams, destPath: String, scale: Float): Boolean {
        val id = entry.atomicId
        // Atomic ids are either numeric or string ids, and each kind has its own engine save call.
        return if (id.isIdAsInteger) {
            engine.saveAtomicObjectById(id.id, destPath, scale, params.columnWidth, params.viewHeight, params.showTitle())
        } else {
            engine.saveAtomicObject(id.idStr, destPath, scale, params.columnWidth, params.viewHeight, params.showTitle())
        }
    }

    /**
     * An invalid path fails with a warning. A word with its own translation, or with no children,
     * is saved as a translation; a node with children and no translation is saved as a section.
     */
    private fun saveEntryContent(entry: ContentEntry, params: ContentFileParams, destPath: String, scale: Float): Boolean =
        when {
            !engine.isPathValid(entry.listId, entry.entryPath) -> {
                AppLogger.warn("Path is invalid, stop building content: ${entry.fullPathString}", Throwable(), "CONTENT_LIFECYCLE")
                false
            }
            engine.hasTranslation(entry.listId, entry.lastIndexInPath) || !engine.hasHierarchy(entry.listId, entry.lastIndexInPath) ->
                engine.saveTranslation(entry.listId, entry.lastIndexInPath, destPath, scale, params.columnWidth, params.viewHeight, params.isInDialog, params.showTitle(), params.needMargins())
            else ->
                engine.saveSection(entry.listId, entry.entryPath, destPath, scale, params.columnWidth, params.viewHeight, params.showTitle())
        }

    private fun saveSectionContent(entry: ContentEntry, params: ContentFileParams, destPath: String, scale: Float): Boolean =
        engine.saveSection(entry.listId, entry.entryPath, destPath, scale, params.columnWidth, params.viewHeight, params.showTitle())

    /**
     * Negative list or index gives null. In a hierarchical list, the global word index is turned
     * into a full path by the engine, and null is returned if that path is invalid; a flat list
     * uses [wordIndex] as the path. The secondary title is set only when its variant index is
     * above 0 and within the word's variants.
     */
    fun getEntryByIndex(list: Int, wordIndex: Int, label: String): ContentEntry? {
        if (list < 0 || wordIndex < 0) return null
        synchronized(engine) {
            val indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list).takeIf { it >= 0 } ?: 0
            val indexVariantTypeOfContent = findVariantIndex(ListVariantTypes.eVariantTypeOfContent, list)
            val path = mutableListOf<Int>()
            val targetIndex = if (engine.hasHierarchy(list)) {
                val pathArr = engine.getPath(list, wordIndex)
                pathArr.forEach { path.add(it) }
                if (!engine.isPathValid(list, pathArr)) return null
                engine.goToByPath(list, pathArr)
                pathArr[pathArr.size - 1]
            } else {
                path.add(wordIndex)
                wordIndex
            }
            val variants = engine.getWordVariants(list, targetIndex)
            val indexVariantShowSecondary = findVariantIndex(ListVariantTypes.eVariantShowSecondary, list)
            val titleSecondary = if (indexVariantShowSecondary > 0 && indexVariantShowSecondary < variants.size) variants[indexVariantShowSecondary] else null
            val contentType = detectContentType(indexVariantTypeOfContent, variants)
            return ContentEntry(variants[indexVariantShow], baseId, list, path, label, contentType, titleSecondary)
        }
    }

    /**
     * Builds an entry for a path the caller already has, reading variants at its last index; an
     * empty path gives null. Unlike getEntryByIndex it does not validate the path.
     */
    fun createEntry(list: Int, path: List<Int>, label: String): ContentEntry? {
        if (path.isEmpty()) return null
        return synchronized(engine) {
            val indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list).takeIf { it >= 0 } ?: 0
            val indexVariantTypeOfContent = findVariantIndex(ListVariantTypes.eVariantTypeOfContent, list)
            val lastIndex = path[path.size - 1]
            engine.goToByPath(list, path.toIntArray())
            val variants = engine.getWordVariants(list, lastIndex)
            val indexVariantShowSecondary = findVariantIndex(ListVariantTypes.eVariantShowSecondary, list)
            val titleSecondary = if (indexVariantShowSecondary > 0 && indexVariantShowSecondary < variants.size) variants[indexVariantShowSecondary] else null
            val contentType = detectContentType(indexVariantTypeOfContent, variants)
            ContentEntry(variants[indexVariantShow], baseId, list, path, label, contentType, titleSecondary)
        }
    }

    // falls back to Chapter (top level) or Paragraph when the type variant is missing or unknown
    private fun findContentType(indexVariantTypeOfContent: Int, variants: Array<String>, topLevel: Boolean): ContentType {
        // Used by the tree walks. It gives Unknown only when the word has no variants. An unknown
        // or missing type becomes Chapter at the top level and Paragraph below it, and a type of
        // text is refined by ContentTypeParser from the second variant.
        var contentType = ContentType.Unknown
        if (variants.isNotEmpty()) {
            var type = if (indexVariantTypeOfContent < 0) ContentType.Unknown
                       else ContentType.fromString(variants[indexVariantTypeOfContent])
            if (type == ContentType.Unknown) {
                type = if (topLevel) ContentType.Chapter else ContentType.Paragraph
            } else if (type == ContentType.text) {
                type = parseContentType(variants[1])
            }
            contentType = type
        }
        return contentType
    }

    // when the type variant is unknown, the first variant that names a known type is used
    private fun detectContentType(indexVariantTypeOfContent: Int, variants: Array<String>): ContentType {
        // The result stays Unknown when the list's type-of-content index is 0 or negative.
        var contentType = ContentType.Unknown
        if (indexVariantTypeOfContent > 0) {
            var type = ContentType.fromString(variants[indexVariantTypeOfContent])
            if (type == ContentType.Unknown) {
                for (variant in variants) {
                    type = ContentType.fromString(variant)
                    if (type != ContentType.Unknown) break
                }
            }
            contentType = type
        }
        return contentType
    }

    /**
     * Parses the list id and path from the string, checks the path with the engine, and only then
     * builds the real entry through createEntry, so an invalid path gives null and no engine read.
     */
    fun findEntry(path: String): ContentEntry? {
        val entry = ContentEntry("", path, "", ContentType.Paragraph)
        AppLogger.debug("ContentEntry = $entry", BookContentProvider::class.java.simpleName)
        val isPathValid = engine.isPathValid(entry.listId, entry.entryPath)
        AppLogger.debug("isPathValid = $isPathValid", BookContentProvider::class.java.simpleName)
        if (!isPathValid) return null
        return createEntry(entry.listId, entry.path, "")
    }

    /**
     * Fails with ContentInfoException for a null entry or an invalid path. Entries typed test or
     * question are parsed with shouldBeTest set.
     */
    @Throws(ContentInfoException::class)
    fun getContentInfo(entry: ContentEntry?): ContentInfo {
        if (entry == null) throw ContentInfoException("entry is null")
        if (!engine.isPathValid(entry.listId, entry.entryPath)) {
            throw ContentInfoException("entry path (" + entry.fullPathString + ") is invalid")
        }
        val shouldBeTest = entry.contentType == ContentType.test || entry.contentType == ContentType.question
        return ContentInfoParser.parse(engine.getContentInfo(entry.listId, entry.entryPath), shouldBeTest)
    }

    fun getContentType(path: String): ContentType {
        val entry = findEntry(path)
        return entry?.contentType ?: ContentType.Unknown
    }

    fun searchMorphology(query: String): List<String> {
        return engine.doMorphologySearch(query).toList()
    }

    /**
     * Uses only the first list of the given type, resets it to its root, and flattens that tree.
     * If no list has the type, the result is empty.
     */
    private fun collectRootEntries(listType: WordListType): MutableList<ContentEntry> {
        val listIds = getListIdsByType(listType)
        val list = mutableListOf<ContentEntry>()
        if (listIds.isNotEmpty()) {
            val list2 = listIds[0]
            while (!engine.isRoot(list2)) engine.goToLevelUp(list2)
            list.addAll(collectEntries(list2, true))
        }
        return list
    }

    fun getWordCountForList(list: Int): Int = engine.getNumberOfWords(list)

    fun getWordPosition(list: Int, word: String): Int =
        engine.getWordPositionByText(list, word)

    fun hasFixedLandscapeOrientation(): Boolean = engine.hasFixedLandscapeOrientation()

    /**
     * True only when the engine reports version 126 or higher.
     */
    fun isEngineVersionSupported(): Boolean = engine.getEngineVersion() >= 126

    /**
     * Walks the list depth-first from the engine's current level and returns entries in pre-order:
     * each word, then its descendants. Words with an empty title or of type question are not
     * added, but their children are still visited. Each goToLevelDown is paired with a
     * goToLevelUp, so the list ends at the level where the walk started.
     */
    private fun collectEntries(list: Int, topLevel: Boolean): MutableList<ContentEntry> {
        val wordCount = engine.getNumberOfWords(list)
        val list2 = ArrayList<ContentEntry>(wordCount)
        
        val indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list).takeIf { it >= 0 } ?: 0
        val indexVariantTypeOfContent = findVariantIndex(ListVariantTypes.eVariantTypeOfContent, list)
        
        for (index in 0 until wordCount) {
            val variants = engine.getWordVariants(list, index)
            val path = engine.getCurrentPath(list).toList()
            val contentType = findContentType(indexVariantTypeOfContent, variants, topLevel)
            val title = variants[indexVariantShow]
            
            if (title.isNotEmpty() && contentType != ContentType.question) {
                val entry = ContentEntry(variants[indexVariantShow], baseId, list, path, "", contentType)
                list2.add(entry)
            }
            
            if (engine.hasHierarchy(list, index)) {
                engine.goToLevelDown(list, index)
                val childEntries = collectEntries(list, false)
                list2.addAll(childEntries)
                engine.goToLevelUp(list)
            }
        }
        return list2
    }

    /**
     * Builds a Paragraph-typed entry from the path string only to check that it is valid in the
     * open base.
     */
    fun isEntryPathAvailable(path: String): Boolean {
        val entry = ContentEntry("", path, "", ContentType.Paragraph)
        return isEntryAvailable(entry)
    }

    /**
     * Like createEntry, it moves the engine to the path before reading the last word's variants.
     * The type stays Unknown when the type-of-content index is 0 or negative, and falls back to
     * the first variant that names a known type.
     */
    fun getEntryByPath(list: Int, path: IntArray): ContentEntry = synchronized(engine) {
        val indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list).takeIf { it >= 0 } ?: 0
        val indexVariantTypeOfContent = findVariantIndex(ListVariantTypes.eVariantTypeOfContent, list)
        engine.goToByPath(list, path)
        val variants = engine.getWordVariants(list, path[path.size - 1])
        var contentType = ContentType.Unknown
        if (indexVariantTypeOfContent > 0) {
            contentType = ContentType.fromString(variants[indexVariantTypeOfContent])
            if (contentType == ContentType.Unknown) {
                for (text in variants) {
                    contentType = ContentType.fromString(text)
                    if (contentType != ContentType.Unknown) break
                }
            }
        }
        ContentEntry(variants[indexVariantShow], baseId, list, path.toList(), "", contentType)
    }

    // a locked provider ignores close()
    @Synchronized
    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    /**
     * Runs the engine full-text search; if the native method is missing, the error is logged and
     * the result is empty. Hits with a null or empty title are skipped. Each hit gets a path (the
     * engine path in a hierarchical list, otherwise [globalIndex]) and type Unknown. The anchor
     * argument carries the title of the entry found at that global index, or "" if none is found.
     */
    fun search(query: String): List<ContentEntry> {
        val results = mutableListOf<ContentEntry>()
        var searchResults: Array<Engine.SearchResult>? = null
        try {
            searchResults = engine.doFullTextSearch(query)
        } catch (error: NoSuchMethodError) {
            AppLogger.error("Ошибка при вызове метода BookContentProvider.doFullTextSearch()", error, "CONTENT")
        }
        if (searchResults != null) {
            for (searchResult in searchResults) {
                if (searchResult.title != null && searchResult.title != "") {
                    val path = if (engine.hasHierarchy(searchResult.list)) {
                        engine.getPath(searchResult.list, searchResult.getGlobalIndex()).toList()
                    } else listOf(searchResult.getGlobalIndex())
                    val entryByIndex = getEntryByIndex(searchResult.list, searchResult.getGlobalIndex(), "")
                    results.add(SearchContentEntry(searchResult.title, baseId, searchResult.list, path, entryByIndex?.title ?: "", ContentType.Unknown, searchResult))
                }
            }
        }
        return results
    }

    /**
     * Moves the engine to the entry first, so the translation check reads the level that holds the
     * word.
     */
    fun hasTranslation(entry: ContentEntry): Boolean = synchronized(engine) {
        engine.goToByPath(entry.listId, entry.entryPath)
        engine.hasTranslation(entry.listId, entry.lastIndexInPath)
    }

    /**
     * Builds a ContentNode tree recursively from the current level. Children go into
     * node.childNodesRef with level + 1, and a null parentNode marks the top level for the type
     * fallback. A question word gets no node, and unlike collectEntries its children are not
     * visited either. Missing title variants give an empty title, and such nodes are marked as
     * having no title.
     */
    fun buildTree(list: Int, outNodes: MutableList<ContentNode>, level: Int, parentNode: ContentNode?): Unit = synchronized(engine) {
        val wordCount = engine.getNumberOfWords(list)
        var indexVariantShow = findVariantIndex(ListVariantTypes.eVariantShow, list)
        if (indexVariantShow < 0) indexVariantShow = 0
        val indexVariantTypeOfContent = findVariantIndex(ListVariantTypes.eVariantTypeOfContent, list)
        for (i in 0 until wordCount) {
            val variants = engine.getWordVariants(list, i)
            val path = engine.getCurrentPath(list).toList()
            val title = variants.getOrNull(indexVariantShow) ?: ""
            val contentType = findContentType(indexVariantTypeOfContent, variants, parentNode == null)
            if (contentType != ContentType.question) {
                val entry = ContentEntry(title, baseId, list, path, "", contentType)
                val hasTitle = title.isNotEmpty() && contentType != ContentType.question
                val node = ContentNode(true, level, entry, hasTitle)
                
                outNodes.add(node)
                if (engine.hasHierarchy(list, i)) {
                    engine.goToLevelDown(list, i)
                    buildTree(list, node.children, level + 1, node)
                    engine.goToLevelUp(list)
                }
            }
        }
    }

    fun openBase(baseFileName: String): Boolean = openBaseWithFlag(baseFileName)

    /**
     * Runs the same open on the scheduler's common single scheduler and emits its Boolean result.
     */
    fun openBaseAsync(baseName: String): Single<Boolean> =
        Single.fromCallable { openBaseWithFlag(baseName) }
            .subscribeOn(schedulerProvider.getSingleScheduler())

    /**
     * Takes the index-th list of the given type, moves it to its root and returns its id. An index
     * outside the matching lists throws IndexOutOfBoundsException.
     */
    fun getRootListId(wordListType: WordListType, index: Int): Int = synchronized(engine) {
        val listId = getListIdsByType(wordListType)[index]
        while (!engine.isRoot(listId)) {
            engine.goToLevelUp(listId)
        }
        listId
    }

    /**
     * Reopening the open base returns true without touching the engine. Another open base is
     * closed first; if it is locked, close() keeps it open and the new base is opened on the same
     * engine anyway. A missing or zero-length file fails before the engine is called. On success
     * lock can pin the base, and the base id is parsed from the name; for example, "1a2b3c4d.datf"
     * gives 0x1a2b3c4d = 439041101. Names shorter than 8 characters, or not hex, throw after the
     * engine has opened.
     */
    fun openBaseWithFlag(baseFileName: String, lock: Boolean = false): Boolean {
        val openedMessage = "Успешно открыли провайдер для $baseFileName"
        val alreadyOpenedMessage = "Провайдер уже открыт для $baseFileName"
        val otherBaseMessage = "Провайдер был открыт для другой базы $currentBaseName"
        val openError = "Не смогли открыть провайдер для $baseFileName"
                
        var success = false
        synchronized(engine) {
            if (!currentBaseName.isNullOrEmpty()) {
                if (currentBaseName == baseFileName) {
                    AppLogger.debug(alreadyOpenedMessage, "QUESTION_INFO")
                    AppLogger.warn(alreadyOpenedMessage, "CONTENT_ACTIVITY")
                    return true
                }
                AppLogger.debug(otherBaseMessage, "QUESTION_INFO")
                AppLogger.warn(otherBaseMessage, "CONTENT_ACTIVITY")
                close()
            }
            val bookFile = findBookFile(baseFileName)
            if (!bookFile.exists()) {
                AppLogger.error("$openError: файл не существует", Throwable(), "QUESTION_INFO", "CONTENT_ACTIVITY")
                return false
            }
            if (bookFile.length() == 0L) {
                AppLogger.error("$openError: файл нулевого размера", Throwable(), "QUESTION_INFO", "CONTENT_ACTIVITY")
                return false
            }
            AppLogger.warn("Открываем engine для учебника с базой: $baseFileName", "CONTENT")
            success = engine.open(bookFile.parent + "/", bookFile.name)
            if (success && lock) {
                setLocked(true)
            }
            if (success) {
                currentBaseName = baseFileName
                // the first 8 characters of the file name are the base id in hex
                baseId = baseFileName.substring(0, 8).toLong(16)
            }
        }
        // isOpened follows the latest attempt, so a failed open of a new base leaves the provider
        // marked closed.
        isOpened = success
        if (success) {
            // The textbook cache is keyed by the file name without ".datf", and only a component
            // found there has its storage refreshed.
            bookProvider.findComponentByBaseId(baseFileName.replace(".datf", ""))?.refreshStorage()
            AppLogger.debug(openedMessage, "CONTENT_ACTIVITY")
            AppLogger.debug(openedMessage, "QUESTION_INFO")
        } else {
            AppLogger.error(openError, "CONTENT_ACTIVITY")
            AppLogger.error(openError, "QUESTION_INFO")
        }
        return success
    }

    /**
     * Releases the engine and clears the base name and open flag. baseId is kept, and a locked
     * provider stays open.
     */
    fun close() {
        synchronized(engine) {
            if (!locked) {
                AppLogger.debug("закрыли провайдер $baseId", "CONTENT_ACTIVITY")
                engine.close()
                currentBaseName = null
                isOpened = false
            } else {
                AppLogger.debug("провайдер $baseId" + "заблокирован для закрытия", "CONTENT_ACTIVITY")
            }
        }
    }

    /**
     * Sends the screen size in density-independent units along with the raw dpi. For example, 1080
     * px at density 2.75 gives 392.
     */
    fun updateDeviceInfo() {
        val dm = UiUtils.getDisplayMetrics()
        synchronized(engine) {
            engine.setDeviceInfo(
                (dm.widthPixels / dm.density).toInt(),
                (dm.heightPixels / dm.density).toInt(),
                dm.densityDpi
            )
        }
    }

    /**
     * The engine does the comparison, and the result is an Int in the usual compare form.
     */
    fun compareTitles(first: String, second: String, ignoreCase: Boolean): Int {
        return engine.compare(first, second, ignoreCase)
    }

    fun setNeedDictionary(needDictionary: Boolean) {
        synchronized(engine) {
            engine.setNeedDictionary(needDictionary)
        }
    }

    fun getCurrentLanguage(index: Int): String {
        return engine.getCurrentLanguageForIndex(index)
    }

    override fun toString(): String = "BookContentProvider [, _baseId=$baseId isOpened=$isOpened]"
}
