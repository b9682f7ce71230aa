/*
 * An Iterable over TextbookComponent items that also returns them as a List.
 */
package app.content;

import app.model.book.TextbookComponent;

import java.util.List;

public interface ComponentCollection extends Iterable<TextbookComponent> {

    List<TextbookComponent> getComponents();

}
