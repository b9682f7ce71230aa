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
        id = id.toLong(),
        coverUrl = UrlHelper.resolveUrl(localPath ?: "", false),
        // TextBook keeps no full-size cover URL to read back; the view model computes its
        // subtitle itself from author and class levels.
        fullSizeCoverUrl = null,
        // TextBook keeps the book's name in name and its authors in section (displayName is a
        // cover URL, as localPath is). The subtitle puts its own full stop after the authors, so
        // "Перышкин А. В." loses the one its initials end with.
        title = name,
        author = section.orEmpty().removeSuffix("."),
        description = section,
        classLevels = groupIds,
        componentIds = components.map { it.baseId }
    )
}
