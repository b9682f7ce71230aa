/*
 * Builds TextbookUpdateChecker objects from three injected providers. get reads every provider on
 * each call and passes the values to newInstance, so every call returns a new checker. create and
 * newInstance are static forms of the same construction, kept for the injection framework.
 */
package ru.telralor.mes.utils;

import app.content3.ProfileManager;
import ru.telralor.mes.book_content.BookContentProvider;
import schedulers.SchedulerProvider;

public final class BookContentFactory implements ia.e_2<TextbookUpdateChecker> {
  private final mb.a_2<ProfileManager> profileProvider;

  /**
   * Despite its name, contentProvider supplies the SchedulerProvider, which newInstance takes as
   * its second argument. bookProvider supplies the BookContentProvider.
   */
  private final mb.a_2<SchedulerProvider> contentProvider;

  private final mb.a_2<BookContentProvider> bookProvider;

  public BookContentFactory(
      mb.a_2<ProfileManager> profileProvider, mb.a_2<SchedulerProvider> contentProvider, mb.a_2<BookContentProvider> bookProvider) {
    this.profileProvider = profileProvider;
    this.contentProvider = contentProvider;
    this.bookProvider = bookProvider;
  }

  public static BookContentFactory create(
      mb.a_2<ProfileManager> profileProvider, mb.a_2<SchedulerProvider> contentProvider, mb.a_2<BookContentProvider> bookProvider) {
    return new BookContentFactory(profileProvider, contentProvider, bookProvider);
  }

  public static TextbookUpdateChecker newInstance(
      ProfileManager sessionManager, SchedulerProvider schedulerProvider, BookContentProvider provider) {
    return new TextbookUpdateChecker(sessionManager, schedulerProvider, provider);
  }

  @Override
  public TextbookUpdateChecker get() {
    // Arguments follow the TextbookUpdateChecker constructor: profile manager, scheduler provider,
    // then book content provider.
    return newInstance(profileProvider.get(), contentProvider.get(), bookProvider.get());
  }
}
