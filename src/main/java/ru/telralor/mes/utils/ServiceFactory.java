/*
 * Builds ComponentDownloader objects from seven injected providers. get reads every provider on
 * each call and passes the values to newInstance in constructor order, so every call returns a new
 * downloader. create and newInstance are static forms of the same construction. Field names do not
 * describe what they hold, so go by the type parameter of each field.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;
import app.data.repository.LoadedBookComponentRepository;
import app.data.repository.LoadedBookRepository;
import ru.telralor.mes.http_downloader.DownloadManager;
import schedulers.SchedulerProvider;
import app.content2.ContentFolders;
import app.textbook.TextbookCache;

public final class ServiceFactory implements Factory<ComponentDownloader> {
  private final Provider<DownloadManager> downloaderProvider;

  private final Provider<ProfileManager> profileSessionProvider;

  /**
   * connectionProvider supplies LoadedBookRepository, settingsProvider supplies
   * LoadedBookComponentRepository, preferencesProvider supplies SchedulerProvider, accountProvider
   * supplies ContentFolders, and userProvider supplies TextbookCache.
   */
  private final Provider<LoadedBookRepository> connectionProvider;

  private final Provider<LoadedBookComponentRepository> settingsProvider;

  private final Provider<SchedulerProvider> preferencesProvider;

  private final Provider<ContentFolders> accountProvider;

  private final Provider<TextbookCache> userProvider;

  public ServiceFactory(
      Provider<DownloadManager> downloaderProvider, Provider<ProfileManager> profileSessionProvider, Provider<LoadedBookRepository> connectionProvider, Provider<LoadedBookComponentRepository> settingsProvider, Provider<SchedulerProvider> preferencesProvider, Provider<ContentFolders> accountProvider, Provider<TextbookCache> userProvider) {
    this.downloaderProvider = downloaderProvider;
    this.profileSessionProvider = profileSessionProvider;
    this.connectionProvider = connectionProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountProvider = accountProvider;
    this.userProvider = userProvider;
  }

  public static ServiceFactory create(
      Provider<DownloadManager> downloaderProvider, Provider<ProfileManager> profileSessionProvider, Provider<LoadedBookRepository> connectionProvider, Provider<LoadedBookComponentRepository> settingsProvider, Provider<SchedulerProvider> preferencesProvider, Provider<ContentFolders> accountProvider, Provider<TextbookCache> userProvider) {
    return new ServiceFactory(downloaderProvider, profileSessionProvider, connectionProvider, settingsProvider, preferencesProvider, accountProvider, userProvider);
  }

  public static ComponentDownloader newInstance(
      DownloadManager downloadManager,
      ProfileManager profileManager,
      LoadedBookRepository loadedBookRepository,
      LoadedBookComponentRepository loadedBookComponentRepository,
      SchedulerProvider schedulerProvider,
      ContentFolders contentFolders,
      TextbookCache TextbookCache) {
    // The argument order mirrors the ComponentDownloader constructor. Swapping two arguments of
    // different types fails to compile, but the order here must still follow the parameter list.
    return new ComponentDownloader(downloadManager, profileManager, loadedBookRepository, loadedBookComponentRepository, schedulerProvider, contentFolders, TextbookCache);
  }

  @Override
  public ComponentDownloader get() {
    // Each provider is queried in the same order as the fields, so the values line up with
    // newInstance's parameters.
    return newInstance(downloaderProvider.get(), profileSessionProvider.get(), connectionProvider.get(), settingsProvider.get(), preferencesProvider.get(), accountProvider.get(), userProvider.get());
  }
}
