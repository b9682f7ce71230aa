package search.pages

import ru.telralor.mes.library.core.repository.model.SearchMaterialDTO

/** Загружаемая страница содержимого */
data class Page(
    val page: Long,
    val perPage: Long,
    /** Список материалов */
    val materials: List<SearchMaterialDTO>,
)
