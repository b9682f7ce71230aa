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
  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * schedulerProviderProvider supplies the SchedulerProvider, which newInstance takes as
   * its second argument. bookContentProviderProvider supplies the BookContentProvider.
   */
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<BookContentProvider> bookContentProviderProvider;

  public BookContentFactory(
      Provider<ProfileManager> profileManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BookContentProvider> bookContentProviderProvider) {
    this.profileManagerProvider = profileManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.bookContentProviderProvider = bookContentProviderProvider;
  }

  public static BookContentFactory create(
      Provider<ProfileManager> profileManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BookContentProvider> bookContentProviderProvider) {
    return new BookContentFactory(profileManagerProvider, schedulerProviderProvider, bookContentProviderProvider);
  }

  public static TextbookUpdateChecker newInstance(
      ProfileManager profileManager, SchedulerProvider schedulerProvider, BookContentProvider bookContentProvider) {
    return new TextbookUpdateChecker(profileManager, schedulerProvider, bookContentProvider);
  }

  @Override
  public TextbookUpdateChecker get() {
    // Arguments follow the TextbookUpdateChecker constructor: profile manager, scheduler provider,
    // then book content provider.
    return newInstance(profileManagerProvider.get(), schedulerProviderProvider.get(), bookContentProviderProvider.get());
  }
}
