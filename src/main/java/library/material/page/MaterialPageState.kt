/*
 * Holds one loaded page of materials with its group id, total count and page size.
 */
package library.material.page

class MaterialPageState(
    private val groupId: Long,
    private val total: Long,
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
