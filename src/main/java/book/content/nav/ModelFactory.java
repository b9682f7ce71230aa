/*
 * Hands out a new BookContentRouter on every call. One shared factory, created through the holder
 * class on the first getInstance() call, serves all callers.
 */
package book.content.nav;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<BookContentRouter> {
  @Override
  public BookContentRouter get() {
    return create();
  }

  public static ModelFactory getInstance() {
    return ModelFactory.InstanceHolder.INSTANCE;
  }

  public static BookContentRouter create() {
    return new BookContentRouter();
  }

  private static final class InstanceHolder {
    private static final ModelFactory INSTANCE = new ModelFactory();
  }
}
