/*
 * Holds textbooks in memory, one list per BookType, and merges an incoming textbook into the
 * cached one with the same id. saveTextbooks reorders the components of loaded books so that
 * existing ones come first, then writes every loaded component through the DAO helper under the
 * profile sync lock. addTextbooks saves before it adds each book. Every lookup scans all type
 * lists, and most public methods lock on the cache instance.
 */
package app.textbook

import android.text.TextUtils
import android.util.Pair
import app.book.content.BookContentCache
import app.content3.ProfileManager
import app.logging.AppLogger
import app.model.book.TextBook
import app.model.book.TextbookComponent
import ru.telralor.mes.app.App
import ru.telralor.mes.model.BookType
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class TextbookCache {

    /**
     * init fills this with an empty list for every BookType, so a lookup by any declared type
     * finds a list.
     */
    private val textbooksByType : HashMap<BookType, MutableList<TextBook>> = HashMap()

    /**
     * Matches by baseId and version, where TextUtils.equals treats two nulls as equal, rather than
     * by equals. A null component matches only a null element, and a null list never matches.
     */
    private fun containsComponent(list: Collection<TextbookComponent?>?, component: TextbookComponent?) : Boolean {
        if (list == null) {
            return false
        }
        if (component == null) {
            return list.contains(component)
        }
        val componentId = component.baseId
        val componentVersion = component.version
        for (c in list) {
            if (c!!.baseId == componentId && TextUtils.equals(componentVersion, c.version)) {
                return true
            }
        }
        return false
    }

    /**
     * Components of existing books come first, in book order, with duplicates of the same baseId
     * and version skipped. Loaded components not already present are appended in HashSet iteration
     * order, and every loaded book is then reordered by this list.
     */
    private fun mergeComponents(loaded: Collection<TextBook>, existed: List<TextBook>?) : Set<TextbookComponent> {
        val orderedComponents = ArrayList<TextbookComponent>()

        // сначала запишем существующие компоненты теперь порядок актуален для существующих учебников
        if (existed != null) {
            for (book in existed) {
                for (component in book) {
                    if (!containsComponent(orderedComponents, component)) {
                        orderedComponents.add(component)
                    }
                }
            }
        }

        // а теперь по порядку остальные
        val allUnique = HashSet<TextbookComponent>()
        for (book in loaded) {
            allUnique.addAll(book.components)
        }
        val allLoadedOrdered = ArrayList<TextbookComponent>()
        // Example: existing books give [A1, B1] and the loaded set is {B1, C1}; only C1 is
        // appended, giving [A1, B1, C1].
        for (load in allUnique) {
            if (!containsComponent(orderedComponents, load)) {
                orderedComponents.add(load)
                allLoadedOrdered.add(load)
            }
        }

        for (book in loaded) {
            book.reattachComponents(orderedComponents)
        }
        // Returns all loaded components, including ones already cached, so saveTextbooks writes
        // each of them.
        return allUnique
    }

    init {
        for (bookType in BookType.values()) {
            textbooksByType.put(bookType, ArrayList())
        }
    }

    @Synchronized
    fun addTextbook(textbook: TextBook): TextBook? {
        // Returns null when no list exists for the book's type.
        val list = textbooksByType[textbook.type] ?: return null
        // The search spans all types, so a book with the same id under another type is merged
        // into rather than added again.
        var result: TextBook? = findById(textbook.id)
        if (result == null) {
            list.add(textbook)
            result = textbook
        } else {
            // The cached instance is kept and returned, so callers get the merged book rather than
            // their argument.
            result.mergeFrom(textbook)
        }
        return result
    }

    @Synchronized
    fun addTextbooks(list: Collection<TextBook>?) {
        if (list == null) {
            return
        }
        // Components are saved before the books are added, so the merge only sees books cached
        // earlier as existing.
        saveTextbooks(list)
        for (book in list) {
            addTextbook(book)
        }
    }

    /**
     * @param id идентификатор учебника
     * Если id не найден или не установлен
     * @return null
     */
    @Synchronized
    fun findById(id: Int): TextBook? = if (!isLoggedIn()) null else TextBook.findById(getAllTextbooks(), id)

    @Synchronized
    fun findByLongId(id: Long): TextBook? = if (!isLoggedIn()) null else TextBook.findByServerId(getAllTextbooks(), id)

    /**
     * Concatenates the lists in BookType declaration order into a new list on every call; the
     * TextBook objects themselves are shared with the cache.
     */
    fun getAllTextbooks(): List<TextBook> = getByTypes(*BookType.values())

    fun getByTypes(vararg bookTypes: BookType): List<TextBook> {
        val textbooks: MutableList<TextBook> = mutableListOf()
        for (bookType in bookTypes) {
            textbooksByType[bookType]?.let {
                textbooks.addAll(it)
            }
        }
        return textbooks
    }

    /**
     * Поиск учебника по идентификатору компонента
     */
    @Synchronized
    fun findTextbookById(id: Long): TextBook? {
        // Negative ids return null without scanning.
        if (id < 0) {
            return null
        }
        return findPairById(id)?.first
    }

    /**
     * Поиск учебника и компонента по baseId с использованием [BookContentCache.parseHexId]
     */
    @Synchronized
    fun findTextbookByBaseId(baseId: String): TextBook? = findTextbookById(BookContentCache.parseHexId(baseId))

    /**
     * Поиск учебника и компонента по baseId с использованием [BookContentCache.parseHexId]
     */
    @Synchronized
    fun findComponentByBaseId(baseId: String): TextbookComponent? = findComponentById(BookContentCache.parseHexId(baseId))

    @Synchronized
    fun findPairById(id: Long): Pair<TextBook, TextbookComponent>? = findPair(id, null)

    @Synchronized
    fun findPair(id: Long, version: String?): Pair<TextBook, TextbookComponent>? {
        if (!isLoggedIn()) {
            AppLogger.error("Not logged in!", "PROVIDER")
            return null
        }
        // getAllTextbooks builds a new list on each call, once here for the count and again for
        // the loop.
        AppLogger.info("Textbooks total count: " + getAllTextbooks().size, "PROVIDER")
        for (book in getAllTextbooks()) {
            for (component in book.components) {
                if (version != null && !TextUtils.equals(version, component.version)) {
                    continue
                }
                val componentid = component.baseId
                if (componentid == id) {
                    return Pair(book, component)
                }
            }
        }
        return null
    }

    @Synchronized
    fun findComponentById(id: Long): TextbookComponent? = findComponent(id, null)

    @Synchronized
    fun findComponent(id: Long, version: String?): TextbookComponent? = findPair(id, version)?.second

    /**
     * Always returns true, so every isLoggedIn guard in this class passes.
     */
    fun isLoggedIn(): Boolean = true

    @Synchronized
    fun saveTextbooks(loaded: Collection<TextBook>?) {
        // Holds the profile manager's sync lock, taken inside this cache's own monitor, for the
        // whole merge and write.
        synchronized(ProfileManager.lock) {
            if (loaded == null || loaded.isEmpty()) {
                return
            }
            val all = mergeComponents(loaded, getAllTextbooks())

            for (component in all) {
                // Components not yet marked as in storage are prepared first, and every component
                // is then saved, whether new or stored before.
                if (!component.isInStorage) {
                    component.refreshStorage()
                }
                App.getAppComponent().daoHelper.saveComponent(component)
            }
        }
    }

    /**
     * Side effect: method updates values of the 'components' parameter.
     * Replaces values in the 'components' parameter
     * with found instances of these components
     */
    fun updateComponents(components: MutableMap<TextBook, List<TextbookComponent>>) {
        // The entries are copied before the map is cleared, so the caller's map is rebuilt in
        // place. A component with no cached match by baseId and version keeps its original
        // instance.
        val backup = HashMap(components)
        components.clear()
        // This runs before any lookup, and each findComponent call takes this cache's lock on its
        // own.
        ProfileManager.ensureLoaded()
        for (item in backup.entries) {
            val newList = ArrayList<TextbookComponent>()
            for (component in item.value) {
                val updated: TextbookComponent
                val found: TextbookComponent? = findComponent(component.baseId, component.version)
                updated = if (found != null) {
                    found
                } else {
                    component
                }
                newList.add(updated)
            }
            components[item.key] = newList
        }
    }

}
