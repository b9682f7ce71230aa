/*
 * Builds a TextBookViewModel from a TextBook and its components, turning the local cover path into
 * a URL and keeping only each component's baseId.
 */
package mapping

import app.model.book.TextBook
import app.model.book.TextbookComponent
import ru.telralor.mes.utils.UrlHelper
import textbook.model.TextBookViewModel

fun TextBook.toModel(
    components: List<TextbookComponent>
): TextBookViewModel {
    return TextBookViewModel(
        id = id,
        coverUrl = UrlHelper.resolveUrl(localPath ?: "", false),
        title = displayName,
        author = name,
        description = section,
        subtitle = description,
        classLevels = groupIds,
        componentIds = components.map { it.baseId }
    )
}
