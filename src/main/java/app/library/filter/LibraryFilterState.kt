/*
 * Holds the library filter as one mutable object made of hash sets of selections and scalar fields
 * with defaults. The add methods push elements into those sets one at a time through addUnique,
 * which logs each insert or duplicate. Each add method returns true if anything new went in.
 * equals and hashCode give value semantics over almost every field, while isFiltered checks a
 * narrower subset. The set fields are val, so their contents change in place and the sets
 * themselves are never replaced.
 */
package app.library.filter

import app.filter2.ClassLevel
import app.filter2.EducationLevel
import app.filters.StudyingLevelType
import app.logging.AppLogger
import book.contributor.ContributorRole
import ru.telralor.mes.library.filters.ui.adapter.params.MaterialType
import ru.telralor.mes.material_library.model.SortParams
import ru.telralor.mes.model.Subject

/**
 * Состояние фильтра библиотеки материалов.
 *
 * @property classLevels выбранные ступени обучения.
 * @property educationLevels выбранные уровни образования.
 * @property levels выбранные уровни сложности.
 * @property subjects выбранные учебные предметы.
 * @property filterMode текущий режим отображения вкладки.
 * @property sortParams параметры сортировки.
 * @property query текущий поисковый запрос.
 * @property materialType тип автора материала.
 * @property duration максимальная длительность или `0`.
 * @property selectedIds выбранные идентификаторы папок.
 * @property parentFolderId идентификатор родительской папки.
 * @property searchText текст поискового запроса.
 * @property themeIds выбранные идентификаторы тем.
 * @property mode выбранный режим списка материалов.
 *
 * [filterMode] по умолчанию равен [MaterialType.ALL].
 * [duration] по умолчанию равен `0`, что означает отсутствие ограничения.
 * [mode] по умолчанию равен `3`.
 */
class LibraryFilterState() {

    /**
     * Выбранные ступени обучения.
     */
    val classLevels = HashSet<ClassLevel>()

    /**
     * Выбранные уровни образования.
     */
    val educationLevels = HashSet<EducationLevel>()

    /**
     * Выбранные уровни сложности.
     */
    val levels = HashSet<StudyingLevelType>()

    /**
     * Выбранные учебные предметы.
     */
    val subjects = HashSet<Subject>()

    /**
     * Текущий режим отображения вкладки.
     *
     * @see MaterialType
     */
    var filterMode = MaterialType.ALL

    /**
     * Параметры сортировки текущего списка.
     */
    var sortParams = SortParams()

    /**
     * Текущий поисковый запрос.
     */
    var query = ""

    /**
     * Тип автора материала.
     *
     * `null` означает отсутствие фильтрации по автору.
     */
    var materialType: ContributorRole? = null

    /**
     * Максимальная длительность материалов.
     */
    var duration: Long = 0L

    /**
     * Идентификаторы выбранных папок.
     */
    val selectedIds = HashSet<Long>()

    /**
     * Идентификатор родительской папки.
     *
     * `null` означает, что папка не выбрана.
     */
    var parentFolderId: Long? = null

    /**
     * Текст поискового запроса.
     *
     * `null` означает пустой поиск.
     */
    var searchText: String? = null

    /**
     * Выбранные идентификаторы тем.
     */
    val themeIds = HashSet<Long>()

    /**
     * Текущий режим отображения списка материалов.
     */
    var mode = 3

    /**
     * Добавляет элемент во множество, если он ещё не присутствует.
     *
     * @param item добавляемый элемент.
     * @param collection целевое множество.
     * @return `true`, если элемент был добавлен.
     */
    private fun <T : Any> addUnique(item: T, collection: MutableSet<T>): Boolean {
        // HashSet.add returns false when an element equal by equals and hashCode is already
        // present, so one call both detects the duplicate and inserts.
        val isAdded = collection.add(item)
        if (isAdded) {
            AppLogger.debug("Добавили $item в $collection", "MATERIAL_LIBRARY")
        } else {
            // Only the duplicate branch builds a new Throwable and passes it to AppLogger.info
            // with the tag; the insert branch logs at debug with no Throwable.
            AppLogger.info("$item уже существует в $collection", Throwable(), "MATERIAL_LIBRARY")
        }
        return isAdded
    }

    /**
     * Добавляет уникальные ступени обучения.
     *
     * @param classLevelsList добавляемые ступени.
     * @return `true`, если хотя бы одна ступень была добавлена.
     */
    fun addClassLevels(classLevelsList: Array<ClassLevel>):Boolean{
        // Starts false, so an empty array returns false and leaves the set untouched.
        var result = false
        for (classLevel in classLevelsList) {
            // Infix or does not short-circuit, so addUnique runs for every element even after one
            // has succeeded. Example: adding [A, A, B] to an empty set gives true, false, true, so
            // the result is true and the set is {A, B}.
            result = result or addUnique(
                item = classLevel,
                collection = this.classLevels
            )
        }
        return result
    }

    /**
     * Добавляет уникальные уровни образования.
     *
     * @param educationLevelsList добавляемые уровни образования.
     * @return `true`, если хотя бы один уровень был добавлен.
     */
    fun addEducationLevels(educationLevelsList: Array<EducationLevel>):Boolean{
        var result = false
        for (educationLevel in educationLevelsList) {
            // Same accumulation as addClassLevels: every element is offered, and the result is
            // true if at least one was new.
            result = result or
                addUnique(item = educationLevel, collection = this.educationLevels)
        }
        return result
    }

    /**
     * Добавляет уникальные уровни сложности.
     *
     * @param levels добавляемые уровни.
     * @return `true`, если хотя бы один уровень был добавлен.
     */
    fun addLevels(levels: Array<StudyingLevelType>): Boolean {
        var result = false
        for (subject in levels) {
            // this.levels is required because the parameter named levels shadows the property;
            // without this, the name would resolve to the Array parameter and the call would not
            // compile.
            result = result or addUnique(
                item = subject,
                collection = this.levels
            )
        }
        return result
    }

    /**
     * Добавляет уникальные учебные предметы.
     *
     * @param subjectList добавляемые предметы.
     * @return `true`, если хотя бы один предмет был добавлен.
     */
    fun addSubjects(subjectList: Array<Subject>): Boolean {
        var result = false
        for (subject in subjectList) {
            result = result or addUnique(
                item = subject,
                collection = subjects
            )
        }
        return result
    }

    /**
     * Добавляет уникальные идентификаторы выбранных папок.
     *
     * @param subjectList добавляемые идентификаторы.
     * @return `true`, если хотя бы один идентификатор был добавлен.
     */
    fun addSelectedIds(subjectList: Collection<Long>?): Boolean {
        // A null collection is treated like an empty one: nothing is added, nothing is logged and
        // false is returned.
        if (subjectList == null) {
            return false
        }
        var result = false
        for (subject in subjectList) {
            // Ids are compared by value, so the same Long arriving twice is stored once and the
            // second attempt is logged as a duplicate.
            result = result or addUnique(
                item = subject,
                collection = selectedIds
            )
        }
        return result
    }

    /**
     * Добавляет уникальные идентификаторы тем.
     *
     * @param themesList добавляемые идентификаторы.
     * @return `true`, если хотя бы один идентификатор был добавлен.
     */
    fun addThemeIds(themesList: Collection<Long>): Boolean {
        // Unlike addSelectedIds, this takes a non-null collection; an empty one returns false.
        var result = false
        for (subject in themesList) {
            result = result or addUnique(
                item = subject,
                collection = themeIds
            )
        }
        return result
    }

    /**
     * Сравнивает значения полей состояния фильтра.
     *
     * В сравнение включены параметры сортировки, уровни образования,
     * предметы, темы, идентификаторы папок, длительность, режим, поисковый
     * запрос, идентификатор родительской папки, текст поиска, режим вкладки,
     * тип автора материала и уровни сложности. Ступени обучения не сравниваются.
     *
     * @param other объект для сравнения.
     * @return `true`, если состояния эквивалентны.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibraryFilterState) return false

        // Scalars are compared before the sets, so a mismatch in a cheap field ends the check
        // before any set comparison runs.
        if (duration != other.duration) return false
        if (mode != other.mode) return false
        if (sortParams != other.sortParams) return false
        if (query != other.query) return false
        // Set equality ignores order and the concrete set type, so ids {1, 2} equal ids {2, 1}.
        if (educationLevels != other.educationLevels) return false
        if (subjects != other.subjects) return false
        if (themeIds != other.themeIds) return false
        if (selectedIds != other.selectedIds) return false
        if (parentFolderId != other.parentFolderId) return false
        if (searchText != other.searchText) return false
        if (materialType != other.materialType) return false
        if (levels != other.levels) return false
        if (filterMode != other.filterMode) return false
        return true
    }

    /**
     * Вычисляет хеш-код по полям, используемым в [equals].
     *
     * @return хеш-код пользовательского состояния фильтра.
     */
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, and Int
        // overflow wraps silently. The fields mirror those in equals, so equal states hash alike.
        var result = sortParams.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + educationLevels.hashCode()
        result = 31 * result + subjects.hashCode()
        result = 31 * result + themeIds.hashCode()
        result = 31 * result + filterMode.hashCode()
        result = 31 * result + levels.hashCode()
        // toInt keeps only the low 32 bits of the Long, so 4294967297L becomes 1. Such durations
        // share this term, while equals still tells them apart.
        result = 31 * result + duration.toInt()
        result = 31 * result + mode
        result = 31 * result + selectedIds.hashCode()
        result = 31 * result + (parentFolderId?.hashCode() ?: 0)
        result = 31 * result + (searchText?.hashCode() ?: 0)
        result = 31 * result + (materialType?.hashCode() ?: 0)
        // Every set feeds the hash, so changing a state after putting it in a HashSet or using it
        // as a HashMap key makes later lookups miss it.
        return result
    }

    /**
     * Проверяет, отличается ли состояние библиотеки от начального.
     *
     * @return `true`, если установлен один из фильтров, поиск или папка.
     */
    fun isFiltered(): Boolean {
        // Only mode 5 or 1, a non-null parentFolderId, a non-zero duration or a non-null
        // searchText count. Example: the defaults give false, adding a subject still gives false,
        // and setting duration to 10 gives true.
        return mode == 5 ||
            parentFolderId != null ||
            mode == 1 ||
            duration != 0L ||
            searchText != null
    }

    /**
     * Empty companion object, so LibraryFilterState.Companion exists but has no members of its
     * own.
     */
    companion object
}
