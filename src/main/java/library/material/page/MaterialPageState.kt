/*
 * Holds one loaded page of materials with the total count, the time it was loaded and the page
 * size.
 */
package library.material.page

class MaterialPageState(
    /**Количество материалов по запросу*/
    val total: Long,
    /**Время загрузки страницы, мс*/
    val timestamp: Long,
    /**Материалы на текущей странице*/
    val page: MaterialPage,
    val perPage: Long
) {
    /**
     * Looks only at the current page, not at total.
     */
    val isEmpty: Boolean
        get() = page.materials.isEmpty()
}
