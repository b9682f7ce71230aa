/*
 * Reduces each emitted base list to its baseIds and resolves them through compilationFunc into
 * versions and books.
 */
package app.pelvavik

import dependencies.BaseAndVersion
import io.reactivex.Single
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO

internal fun Single<List<BaseAndVersion>>.compileBooks(
    compilationFunc: (List<String>) -> Single<Pair<List<BookVersionDTO>, List<BookDTO>>>
): Single<Pair<List<BookVersionDTO>, List<BookDTO>>> {
    return map { list -> list.toBaseIds() }
        .flatMap { baseIds ->
            return@flatMap if (baseIds.isNotEmpty()) {
                compilationFunc(baseIds)
            } else Single.just(
                emptyList<BookVersionDTO>() to emptyList()
            )
        }
}


private fun List<BaseAndVersion>.toBaseIds() = map(BaseAndVersion::baseId)
