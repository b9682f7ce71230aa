/*
 * Builds TextbookUpdateChecker objects from three injected providers. get reads every provider on
 * each call and passes the values to newInstance, so every call returns a new checker. create and
 * newInstance are static forms of the same construction, kept for the injection framework.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;
import ru.telralor.mes.book_content.BookContentProvider;
import schedulers.SchedulerProvider;

public final class BookContentFactory implements Factory<TextbookUpdateChecker> {
  private final Provider<ProfileManager> profileProvider;

  /**
   * Despite its name, contentProvider supplies the SchedulerProvider, which newInstance takes as
   * its second argument. bookProvider supplies the BookContentProvider.
   */
  private final Provider<SchedulerProvider> contentProvider;

  private final Provider<BookContentProvider> bookProvider;

  public BookContentFactory(
      Provider<ProfileManager> profileProvider, Provider<SchedulerProvider> contentProvider, Provider<BookContentProvider> bookProvider) {
    this.profileProvider = profileProvider;
    this.contentProvider = contentProvider;
    this.bookProvider = bookProvider;
  }

  public static BookContentFactory create(
      Provider<ProfileManager> profileProvider, Provider<SchedulerProvider> contentProvider, Provider<BookContentProvider> bookProvider) {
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
