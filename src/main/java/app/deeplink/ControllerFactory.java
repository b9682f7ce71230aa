/*
 * Builds DeepLinkHandler instances from ten dependencies. An instance keeps one a_2 per dependency
 * and, on every get(), calls get() on each and passes the results to provideInstance. Each call
 * therefore yields a new DeepLinkHandler built from freshly fetched values. create is a static
 * shorthand for the constructor, and provideInstance can be called directly with already resolved
 * values. Each value is tied to its slot in the DeepLinkHandler constructor by position and type,
 * not by its name.
 */
package app.deeplink;

import app.di.factory.TextBookInteractor;

import app.textbook.TextbookCache;

import dagger.internal.Factory;

import lesson.conduction.GalriViaManager;

import lesson.launch.LessonLauncher;

import material.repository.MaterialRepository;

import javax.inject.Provider;

import navigation.AppRouter;

import provider.LessonRepository;

import ru.telralor.mes.api2.jabber.QueueHandler;

import ru.telralor.mes.utils.ComponentDownloader;

import schedulers.SchedulerProvider;

@SuppressWarnings("all")
public final class ControllerFactory implements Factory<DeepLinkHandler> {
  private final Provider<TextbookCache> apiProvider;

  private final Provider<ComponentDownloader> resourceProvider;

  private final Provider<LessonRepository> settingsProvider;

  private final Provider<TextBookInteractor> storageProvider;

  private final Provider<MaterialRepository> networkProvider;

  private final Provider<LessonLauncher> analyticsProvider;

  private final Provider<QueueHandler> queueProvider;

  private final Provider<SchedulerProvider> repositoryProvider;

  private final Provider<GalriViaManager> sessionProvider;

  private final Provider<AppRouter> cacheProvider;

  /**
   * Only stores the ten Provider values; nothing is fetched from them until get() runs.
   */
  public ControllerFactory(Provider<TextbookCache> apiProvider,
      Provider<ComponentDownloader> resourceProvider, Provider<LessonRepository> settingsProvider,
      Provider<TextBookInteractor> storageProvider, Provider<MaterialRepository> networkProvider,
      Provider<LessonLauncher> analyticsProvider, Provider<QueueHandler> queueProvider,
      Provider<SchedulerProvider> repositoryProvider,
      Provider<GalriViaManager> sessionProvider, Provider<AppRouter> cacheProvider) {
    this.apiProvider = apiProvider;
    this.resourceProvider = resourceProvider;
    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.queueProvider = queueProvider;
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  public static ControllerFactory create(Provider<TextbookCache> apiProvider,
      Provider<ComponentDownloader> resourceProvider, Provider<LessonRepository> settingsProvider,
      Provider<TextBookInteractor> storageProvider, Provider<MaterialRepository> networkProvider,
      Provider<LessonLauncher> analyticsProvider, Provider<QueueHandler> queueProvider,
      Provider<SchedulerProvider> repositoryProvider,
      Provider<GalriViaManager> sessionProvider, Provider<AppRouter> cacheProvider) {
    return new ControllerFactory(apiProvider, resourceProvider, settingsProvider, storageProvider,
        networkProvider, analyticsProvider, queueProvider, repositoryProvider, sessionProvider,
        cacheProvider);
  }

  /**
   * Passes its ten arguments straight through in the same order and creates a new handler on every
   * call.
   */
  public static DeepLinkHandler provideInstance(TextbookCache api, ComponentDownloader resource,
      LessonRepository settings, TextBookInteractor storage, MaterialRepository network,
      LessonLauncher analytics, QueueHandler queue, SchedulerProvider repository,
      GalriViaManager session, AppRouter cache) {
    return new DeepLinkHandler(api, resource, settings, storage, network, analytics, queue,
        repository, session, cache);
  }

  @Override
  public DeepLinkHandler get() {
    // The get() calls run in argument order, from apiProvider to cacheProvider, before the handler
    // is built.
    return provideInstance(apiProvider.get(), resourceProvider.get(), settingsProvider.get(), storageProvider.get(), networkProvider.get(), analyticsProvider.get(), queueProvider.get(), repositoryProvider.get(), sessionProvider.get(), cacheProvider.get());
  }
}
