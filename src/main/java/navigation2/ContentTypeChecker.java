/*
 * Reports whether an entry's content type is test or question; a null entry gives false instead of
 * being dereferenced.
 */
package navigation2;

import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.jni.ContentType;

public class ContentTypeChecker {
  public static boolean isTestOrQuestion(ContentEntry contentEntry) {
    if (contentEntry == null) {
      return false;
    }
    final ContentType contentType = contentEntry.getContentType();
    return ContentType.test == contentType || ContentType.question == contentType;
  }
}
