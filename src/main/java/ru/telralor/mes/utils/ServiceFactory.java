/*
 * Builds ComponentDownloader objects from seven injected providers. get reads every provider on
 * each call and passes the values to newInstance in constructor order, so every call returns a new
 * downloader. create and newInstance are static forms of the same construction.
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

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * loadedBookRepositoryProvider supplies LoadedBookRepository, loadedBookComponentRepositoryProvider
   * supplies LoadedBookComponentRepository, schedulerProviderProvider supplies SchedulerProvider,
   * storageUtilsProvider supplies ContentFolders, and bookProviderProvider supplies TextbookCache.
   */
  private final Provider<LoadedBookRepository> loadedBookRepositoryProvider;

  private final Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<ContentFolders> storageUtilsProvider;

  private final Provider<TextbookCache> bookProviderProvider;

  public ServiceFactory(
      Provider<DownloadManager> downloaderProvider, Provider<ProfileManager> profileManagerProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider, Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<ContentFolders> storageUtilsProvider, Provider<TextbookCache> bookProviderProvider) {
    this.downloaderProvider = downloaderProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.loadedBookRepositoryProvider = loadedBookRepositoryProvider;
    this.loadedBookComponentRepositoryProvider = loadedBookComponentRepositoryProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.storageUtilsProvider = storageUtilsProvider;
    this.bookProviderProvider = bookProviderProvider;
  }

  public static ServiceFactory create(
      Provider<DownloadManager> downloaderProvider, Provider<ProfileManager> profileManagerProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider, Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<ContentFolders> storageUtilsProvider, Provider<TextbookCache> bookProviderProvider) {
    return new ServiceFactory(downloaderProvider, profileManagerProvider, loadedBookRepositoryProvider, loadedBookComponentRepositoryProvider, schedulerProviderProvider, storageUtilsProvider, bookProviderProvider);
  }

  public static ComponentDownloader newInstance(
      DownloadManager downloadManager,
      ProfileManager profileManager,
      LoadedBookRepository loadedBookRepository,
      LoadedBookComponentRepository loadedBookComponentRepository,
      SchedulerProvider schedulerProvider,
      ContentFolders contentFolders,
      TextbookCache bookProvider) {
    // The argument order mirrors the ComponentDownloader constructor. Swapping two arguments of
    // different types fails to compile, but the order here must still follow the parameter list.
    return new ComponentDownloader(downloadManager, profileManager, loadedBookRepository, loadedBookComponentRepository, schedulerProvider, contentFolders, bookProvider);
  }

  @Override
  public ComponentDownloader get() {
    // Each provider is queried in the same order as the fields, so the values line up with
    // newInstance's parameters.
    return newInstance(downloaderProvider.get(), profileManagerProvider.get(), loadedBookRepositoryProvider.get(), loadedBookComponentRepositoryProvider.get(), schedulerProviderProvider.get(), storageUtilsProvider.get(), bookProviderProvider.get());
  }
}
