/*
 * Holds one loaded search page with its material range, counted from the start of the search, and
 * the total result count.
 */
package search.pages

/**
 * Окно, описывающее что за страница была загружена
 */
class SearchPageWindow(
    /** Начало окна (в кол-ве материалов от начала поиска) */
    private val rangeStart: Long,
    /** Конец окна (в кол-ве материалов от начала поиска) */
    private val rangeEnd: Long,
    /** Загруженная страница */
    val page: Page,
    /** Количество материалов по поиску */
    val total: Long,
) {

    /**
     * True when the loaded page returned no materials.
     */
    val isPageEmpty: Boolean get() = page.materials.isEmpty()

}
