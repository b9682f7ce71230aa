/*
 * Holds one loaded search page with the page size, the time it was loaded and the total result
 * count.
 */
package search.pages

/**
 * Окно, описывающее что за страница была загружена
 */
class SearchPageWindow(
    /** Количество материалов по поиску */
    val total: Long,
    /** Размер страницы */
    val perPage: Long,
    /** Загруженная страница */
    val page: Page,
    /** Время загрузки страницы, мс */
    val timestamp: Long,
) {

    /**
     * True when the loaded page returned no materials.
     */
    val isPageEmpty: Boolean get() = page.materials.isEmpty()

}
