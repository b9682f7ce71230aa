/*
 * Carries the material DTOs of one page together with its page number and page size.
 */
package library.material.page

import ru.telralor.mes.library.core.repository.model.MaterialDTO

/**Страница данных*/
data class MaterialPage(
    private val page: Long,
    private val perPage: Long,
    /**Материалы страницы*/
    val materials: List<MaterialDTO>
) {
    /**
     * Keeps the data-class layout but prints the type as Page.
     */
    override fun toString(): String {
        return "Page(page=$page, perPage=$perPage, materials=$materials)"
    }
}
