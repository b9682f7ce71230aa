/*
 * Names the content kinds a book entry can have and maps them from strings. fromString matches by
 * toString, not by constant name, and getContentType asks the book's content provider for an
 * entry's kind.
 */
package ru.telralor.mes.jni;

import android.text.TextUtils;

import app.book.content.BookContentCache;

import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.ContentEntry;

public enum ContentType {

  Chapter,
  Paragraph,
  question,
  test,
  ThreeD {
    @Override
    public String toString() { return "3D"; }
  },
  animation,
  biography,
  video,

  determinator,
  diagram,
  interactive,
  slideshow,
  map {
    @Override
    public String toString() { return "map_layer"; }
  },

  table,
  interactive_map,
  dictionary,
  link_block,

  interesting,
  painting,
  photo,
  text,
  images,
  chrestomathy,
  media,
  web,
  hide,

  Unknown;

  /**
   * Matching uses toString, so "3D" gives ThreeD and "map_layer" gives map, while "ThreeD" and
   * "map" give Unknown. A null or unmatched string also gives Unknown, because no constant's
   * toString is null.
   */
  public static ContentType fromString(String contentType) {
    for(ContentType ct: values()) {
      if (TextUtils.equals(ct.toString(), contentType)) {
        return ct;
      }
    }
    return Unknown;
  }

  /**
   * The book id is parsed out of the entry string first, and then that book's provider is asked.
   * Any exception along the way, such as a malformed entry, is printed and becomes Unknown rather
   * than propagating.
   */
  static public ContentType getContentType(String contentEntry) {
    ContentType result;
    try {
      long book_id = ContentEntry.parseBaseId(contentEntry);
      result = BookContentCache.getProvider(App.getInstance(), book_id)
        .getContentType(contentEntry);
    } catch(Exception e) {
      e.printStackTrace();
      result = Unknown;
    }
    return result;
  }

  public boolean oneOf(final ContentType... types) {
    for(ContentType type: types) {
      if(equals(type)) return true;
    }
    return false;
  }

  /**
   * Both test and question count as tests.
   */
  public boolean isTest() {
    return oneOf(test, question);
  }
}
