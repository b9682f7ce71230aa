/*
 * Picks the side a content entry opens on: tests and questions open on BACK, and so do entries
 * whose list id is in the provider's textbook-and-dictionary id set; everything else opens on
 * FRONT.
 */
package navigation2;

import android.content.Context;

import java.util.List;

import app.book.content.BookContentCache;

import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.ContentAppearance;
import ru.telralor.mes.book_content.model.ContentEntry;

public class ContentNavigator {
  public static ContentAppearance resolve(Context context, ContentEntry entry) {
    // tests and questions always open on the back
    if (ContentTypeChecker.isTestOrQuestion(entry)) {
      return ContentAppearance.BACK;
    }
    // so do entries whose list id the book's provider reports
    final BookContentProvider provider =
      BookContentCache.getProvider(context, entry.getBaseId());
    // When getProvider returns null, the id check is skipped and the entry falls through to FRONT.
    if (provider != null) {
      final List<Integer> ids = provider.getTextBookAndDictionaryIds();
      if (ids.contains(entry.getListId())) {
        return ContentAppearance.BACK;
      }
    }
    return ContentAppearance.FRONT;
  }
}
